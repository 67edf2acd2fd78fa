package ui.units

@JvmInline
value class DpSize(val packedValue: Long) {

    // Width is stored in the low 32 bits, height in the high 32 bits.
    val width: Dp
        get() {
            // Both accessors throw for Unspecified, so check for it before reading width or
            // height.
            if (this == Unspecified) error("DpSize is unspecified")
            return Dp(Float.fromBits((packedValue and 0xffffffffL).toInt()))
        }

    val height: Dp
        get() {
            if (this == Unspecified) error("DpSize is unspecified")
            return Dp(Float.fromBits((packedValue ushr 32).toInt()))
        }
    companion object {
        /**
         * Unspecified uses NaN for both halves, so it never equals a real size.
         */
        val Zero = packFloats(Dp(0f), Dp(0f))
        val Unspecified = packFloats(Dp.NaN, Dp.NaN)
    }
}
