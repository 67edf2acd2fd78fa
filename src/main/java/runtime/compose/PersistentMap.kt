/*
 * Map from i_2 keys to l0_2 values built on b_2 from a node and a size. The overrides forward to
 * the base class so that one implementation satisfies both Map and b_2.
 */
package runtime.compose

import u.i_2
import u.k_2
import u.l0_2
import x.b_2
import x.j_2

internal class PersistentMap(node: j_2<i_2<Any?>, l0_2<Any?>>, size: Int) :
    b_2<i_2<Any?>, l0_2<Any?>>(node, size), Map<i_2<Any?>, l0_2<Any?>>, k_2 {

    companion object {
        /**
         * EMPTY is a single shared instance of size zero, built on the node returned by j_2.d.a()
         * and cast to this map's key and value types.
         */
        @Suppress("UNCHECKED_CAST")
        val EMPTY = PersistentMap(j_2.d.a() as j_2<i_2<Any?>, l0_2<Any?>>, 0)
    }

    override fun containsKey(key: i_2<Any?>): Boolean = super.containsKey(key)

    override fun containsValue(value: l0_2<Any?>): Boolean = super.containsValue(value)

    override fun get(key: i_2<Any?>): l0_2<Any?>? = super.get(key)

    override fun getOrDefault(key: i_2<Any?>, defaultValue: l0_2<Any?>): l0_2<Any?> =
        super.getOrDefault(key, defaultValue)
}
