package app.pool

import androidx.core.util.Pools.Pool as ObjectPool

/**
 * An implementation of a fixed size LIFO object pool.
 */
open class ObjectPool2(maxPoolSize: Int) : ObjectPool<Any> {
    private val pool: Array<Any?>
    private var size: Int = 0

    /**
     * Creates a new ObjectPool instance holding a maximum of [maxPoolSize] objects.
     */
    init {
        require(maxPoolSize > 0) {
            "The max pool size must be > 0"
        }
        pool = arrayOfNulls(maxPoolSize)
    }

    /**
     * Adds [instance] to the pool if there is room left.
     * @return Whether the instance was added.
     */
    override fun release(instance: Any): Boolean {
        // The identity scan covers every pooled slot, so release costs O(size); releasing an
        // object twice throws IllegalStateException.
        check(!isInPool(instance)) {
            "Already in the pool!"
        }

        // When full, the instance is dropped and false is returned; nothing already pooled is
        // evicted.
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * Removes the most recently released instance from the pool.
     * @return That instance, or null if the pool is empty.
     */
    override fun acquire(): Any? {
        if (size > 0) {
            val last = size - 1
            val instance = pool[last]
            // Clearing the slot stops the pool from keeping a reference to an object it handed
            // out.
            pool[last] = null
            size--
            return instance
        }
        return null
    }

    /**
     * Returns true if [instance] is already in the pool.
     */
    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
