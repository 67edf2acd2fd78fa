/*
 * Stores a 2D offset as one Long, with dx's float bits in the upper 32 bits and dy's in the lower.
 * Both getters reject Unspecified with IllegalStateException, so distanceSquared and each operator
 * here throw when either operand is Unspecified. Results are packed again through
 * OffsetFactory.pack.
 */
package app.geometry

internal inline class Offset(val packedValue: Long) {

    val dx: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            return java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
        }

    val dy: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            return java.lang.Float.intBitsToFloat((packedValue and 0xffffffffL).toInt())
        }

    /**
     * The squared length avoids a square root; for example, dx 3 and dy 4 give 25.
     */
    val distanceSquared: Float
        get() = (dx * dx) + (dy * dy)

    operator fun minus(other: Offset): Offset {
        return Offset(
            OffsetFactory.pack((dx) - other.dx, (dy) - other.dy),
        )
    }

    operator fun plus(other: Offset): Offset {
        return Offset(
            OffsetFactory.pack(
                (dx) + other.dx,
                (dy) + other.dy
            )
        )
    }

    /**
     * Compares the raw packed bits, not the float values.
     */
    fun equalsOffset(other: Offset): Boolean {
        val packedValue = packedValue
        val other = other.packedValue
        return packedValue == other
    }

    operator fun unaryMinus(): Offset {
        return Offset(
            OffsetFactory.pack(
                -dx,
                -dy
            )
        )
    }

    /**
     * Unspecified already fails in the dx getter, so this message fires only for NaN offsets whose
     * bits differ from Unspecified.
     */
    fun checkNotNaN(): Boolean {
        check(!dx.isNaN() && !dy.isNaN()) {
            "Offset argument contained a NaN value."
        }
        return true
    }

    companion object {
        val Zero = Offset(OffsetFactory.pack(
            0.0f,
            0.0f
        ))

        val Infinite = Offset(
            OffsetFactory.pack(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY
            )
        )

        val Unspecified = Offset(OffsetFactory.pack(Float.NaN, Float.NaN))
    }

}
