/*
 * Converts sp sizes to dp from a table of paired points. interpolate looks up the absolute value:
 * an exact match returns its paired dp, a value inside the table or below its first point goes
 * with its neighbouring pairs to Preconditions.mapRange, and a value above the last point is
 * scaled by that point's dp-to-sp ratio. The sign is reapplied at the end. equals, hashCode and
 * toString all work on array contents.
 */
package fontscale

import java.util.Arrays

class FontScaleConverter
/**
 * @param fromSpValues Sp values to convert *from*
 * @param toDpValues   Dp values to convert *to*
 */(
    /**
     * Sp values to convert *from*
     */
    val fromSpValues: FloatArray,
    /**
     * Dp values to convert *to*
     */
    val toDpValues: FloatArray
) : Converter {
    init {
        // Arrays.binarySearch in interpolate also needs fromSpValues sorted ascending, yet only
        // matching lengths and non-emptiness are checked here.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convert(spValue: Float): Float {
        return interpolate(spValue, fromSpValues, toDpValues)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        if (obj !is FontScaleConverter) {
            return false
        }
        return if (Arrays.equals(fromSpValues, obj.fromSpValues) && Arrays.equals(
                toDpValues,
                obj.toDpValues
            )
        ) {
            true
        } else false
    }

    // Hashes the array contents, matching equals, so converters with equal tables give the same
    // hash.
    override fun hashCode(): Int {
        var result = Arrays.hashCode(fromSpValues)
        result = result * 31 + Arrays.hashCode(toDpValues)
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + Arrays.toString(fromSpValues) +
                ", toDpValues=" + Arrays.toString(toDpValues) +
                '}'
    }

    companion object {
        private fun interpolate(
            sourceValue: Float,
            sourceArray: FloatArray,
            resultArray: FloatArray
        ): Float {
            var result: Float
            val sign = Math.signum(sourceValue)
            val sourceValueAbs = Math.abs(sourceValue)
            // A miss returns -(insertion point) - 1, so higherIndex below recovers the index of
            // the first larger entry.
            val sourceValueIndex = Arrays.binarySearch(sourceArray, sourceValueAbs)
            if (sourceValueIndex >= 0) {
                result = resultArray[sourceValueIndex]
            } else {
                /**
                 * Table:
                 *
                 *      sourceArray[i]  |   sourceArray[i+1]
                 *          ^                  ^
                 *          |                  |
                 *          |                  |
                 *          V                  V
                 *     resultArray[i]  |   resultArray[i+1]
                 */
                val higherIndex = -sourceValueIndex - 1

                /** Beyond range, linear extrapolation
                 * For sp -> dp, it takes the linear coefficient (i.e., scale factor) from the high end of the scale range. This scale factor is extrapolated to all
                 * sp above the high end.
                 */
                if (higherIndex > sourceArray.size - 1) {
                    // Above the table the value is scaled by the last pair's ratio: with a last
                    // pair of 20 sp to 40 dp, 30 becomes 60 and -30 becomes -60, since sourceValue
                    // keeps its sign and this path returns before the sign step.
                    val maxSp = sourceArray[sourceArray.size - 1]
                    val maxDp = resultArray[sourceArray.size - 1]
                    // A last sp of zero would mean dividing by zero, so zero is returned instead.
                    return if (maxSp == 0f) {
                        0f
                    } else {
                        val factor = maxDp / maxSp // Linear correlation coefficient
                        sourceValue * factor
                    }
                } else {
                    val minLogDp: Float
                    val maxLogDp: Float
                    val minLogSp: Float
                    val maxLogSp: Float
                    // An insertion point of 0 means the value lies below the first sp entry, so
                    // zero sp and zero dp serve as the lower pair.
                    if (higherIndex == 0) {
                        // Below the first data point, interpolate from zero
                        minLogSp = 0f
                        minLogDp = minLogSp
                        maxLogSp = sourceArray[0]
                        maxLogDp = resultArray[0]
                    } else {
                        val lowerIndex = higherIndex - 1

                        minLogSp = sourceArray[lowerIndex]
                        minLogDp = resultArray[lowerIndex]
                        maxLogSp = sourceArray[higherIndex]
                        maxLogDp = resultArray[higherIndex]
                    }
                    // Passes the dp bounds first, then the sp bounds, then the unsigned value.
                    result = Preconditions.mapRange(
                        minLogDp,
                        maxLogDp,
                        minLogSp,
                        maxLogSp,
                        sourceValueAbs
                    )
                }
            }
            // Restores the sign removed before lookup, so -12 yields the negation of the result
            // for 12; zero stays zero because signum(0) is 0.
            result *= sign
            return result
        }
    }
}
