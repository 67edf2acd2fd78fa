/*
 * One conversion per call: convert takes a size in sp and returns the matching dp size.
 */
package fontscale

/**
 * Converts a font size in sp to dp.
 */
interface Converter {
    fun convert(spValue: Float): Float
}
