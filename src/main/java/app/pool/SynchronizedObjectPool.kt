package app.pool

/**
 * An implementation of a synchronized fixed size LIFO object pool. All actions on the pool
 * acquire a lock.
 */
open class SynchronizedObjectPool(maxPoolSize: Int) : ObjectPool2(maxPoolSize) {
    /**
     * Private lock, so outside code synchronizing on the pool itself never contends with these
     * calls.
     */
    private val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
