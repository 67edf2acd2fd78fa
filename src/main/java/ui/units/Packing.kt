package ui.units

/**
 * Packs width into the low 32 bits and height into the high 32 bits, as DpSize reads them.
 */
fun packFloats(width: Dp, height: Dp): DpSize =
    DpSize((height.value.toRawBits().toLong() shl 32) or (width.value.toRawBits().toLong() and 0xFFFFFFFFL))

/**
 * Packs x into the high 32 bits and y into the low 32 bits, as IntOffset reads them.
 */
fun packInts(x: Int, y: Int): IntOffset = IntOffset((x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL))
