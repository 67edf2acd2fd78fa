/*
 * Wraps a Float as a Dp, ordered by that number, with zero, infinity and NaN constants.
 */
package ui.units

@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {

    override operator fun compareTo(other: Dp): Int = value.compareTo(other.value)

    companion object {
        val Zero = Dp(0f)
        val Infinity = Dp(Float.POSITIVE_INFINITY)

        val NaN = Dp(Float.NaN)
    }
}
