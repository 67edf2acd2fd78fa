package runtime.compose

import u.d_2
import runtime.compose.a_2

/**
 * Returns the [ComposableLambda] remembered by [composer] for [key]. A new instance is created and
 * remembered on first use; otherwise the remembered instance gets [block] as its new block.
 */
fun rememberComposableLambda(
    composer: d_2,
    key: Int,
    tracked: Boolean,
    block: Any?
): a_2 {
    // The key is rotated left by one bit, e.g. 3 becomes 6.
    composer.d(Integer.rotateLeft(key, 1))
    val remembered = composer.e()
    val result: ComposableLambda
    // Per this function's contract, an identity match here marks first use, so a new instance is
    // remembered.
    if (remembered === d_2.a.a()) {
        result = ComposableLambda(key, tracked, block)
        composer.i(result)
    } else {
        result = remembered as ComposableLambda
        result.updateBlock(block)
    }
    composer.k()
    return result
}

/**
 * Creates a [ComposableLambda] that is not remembered by a composer.
 */
fun composableLambda(
    key: Int,
    tracked: Boolean,
    block: Any?
): a_2 = ComposableLambda(key, tracked, block)
