/*
 * Packs two floats into one Long by their raw IEEE 754 bits, in opposite halves for offsets and
 * sizes. Also formats floats with a fixed number of decimals.
 */
package app.geometry

import java.util.Locale

/**
 * The low half is masked because toLong sign-extends. A negative dy such as -1f has its sign bit
 * set and would otherwise fill the high 32 bits over dx.
 */
internal object OffsetFactory {
    /**
     * Packs dx into the high 32 bits and dy into the low 32 bits, as Offset reads them.
     */
    fun pack(dx: Float, dy: Float): Long = (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xFFFFFFFFL)
}

/**
 * The order is the reverse of OffsetFactory: the second argument takes the high bits. The same
 * sign-extension mask applies to the low half.
 */
internal object SizeFactory {
    /**
     * Packs width into the low 32 bits and height into the high 32 bits, as Size reads them.
     */
    fun pack(width: Float, height: Float): Long = (height.toRawBits().toLong() shl 32) or (width.toRawBits().toLong() and 0xFFFFFFFFL)
}

/**
 * Locale.ROOT keeps '.' as the decimal separator whatever the device locale.
 */
internal object FloatFormatter {
    /**
     * The value with the given number of decimals, e.g. format(1.25f, 1) gives "1.3".
     */
    fun format(value: Float, digits: Int): String = String.format(Locale.ROOT, "%.${digits}f", value)
}
