/*
 * Stores a 2D size as one Long, with width in the lower 32 bits and height in the upper, the
 * reverse of Offset's layout.
 */
package app.geometry

internal inline class Size(
    val packedValue: Long
) {
    val width: Float
        get() {
            // Unspecified is the NaN pair, and reading either dimension from it throws
            // IllegalStateException.
            check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
            return java.lang.Float.intBitsToFloat((packedValue and 0xffffffffL).toInt())
        }

    val height: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
            return java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
        }

    companion object {
        val Zero = Size(SizeFactory.pack(
            0.0f,
            0.0f
        ))

        val Unspecified: Size = Size(SizeFactory.pack(Float.NaN, Float.NaN))
    }
}
