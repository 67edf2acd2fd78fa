package ui.units

@JvmInline
value class IntSize(
    val packedValue: Long
) {
    companion object {

        val Zero = IntSize(0L)
    }

    // Width is stored in the low 32 bits, height in the high 32 bits.
    val width: Int
        get() = (packedValue and 0xFFFFFFFF).toInt()

    /**
     * Example: packed 0x0000000500000004 gives width = 4 and height = 5.
     */
    val height: Int
        get() = (packedValue shr 32).toInt()
}
