/*
 * Holds a keyed, replaceable block behind the a_2 interface. The untyped invoke casts its
 * arguments and passes them to the typed invoke.
 */
package runtime.compose

import androidx.appcompat.app.y_2
import u.d_2
import runtime.compose.a_2

/**
 * Lambda identified by [key] whose [block] can be replaced; replacing a non-null block disposes
 * the recorded [scopes] when [tracked] is set.
 */
class ComposableLambda(
    val key: Int,
    val tracked: Boolean,
    var block: Any?
) : a_2 {

    var scopes: MutableList<Any?>? = null

    fun invoke(c: d_2?, changed: Int): Any? {
        c!!.h(key)
        recordUsage(null)
        throw NullPointerException()
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        y_2.a(composer)
        // changed must be a Number, or the cast throws ClassCastException.
        return invoke(composer as d_2?, (changed as Number).toInt())
    }

    fun recordUsage(c: d_2?) {
        // Untracked lambdas record nothing.
        if (tracked) c!!.b()
    }

    fun disposeScopes() {
        if (tracked) {
            val scopes = scopes
            if (scopes != null) {
                if (scopes.size > 0) {
                    y_2.a(scopes[0])
                    throw NullPointerException()
                }
                scopes.clear()
            }
        }
    }

    /**
     * Replacing null with a block only stores it, while replacing one block with a different one
     * also disposes scopes. Assigning the same block does nothing.
     */
    fun updateBlock(newBlock: Any?) {
        // Comparison uses equals, so a new but equal block counts as unchanged.
        if (block != newBlock) {
            val wasNull = block == null
            block = newBlock
            if (!wasNull) {
                disposeScopes()
            }
        }
    }
}
