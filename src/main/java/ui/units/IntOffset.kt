package ui.units

@JvmInline
value class IntOffset(
    val packedValue: Long
) {
    companion object {

        val Zero = packInts(0, 0)
    }

    // x is stored in the high 32 bits, y in the low 32 bits.
    val x: Int
        get() = (packedValue shr 32).toInt()

    /**
     * Example: packed 0x0000000200000003 gives x = 2 and y = 3.
     */
    val y: Int
        get() = (packedValue and 0xFFFFFFFF).toInt()
}
