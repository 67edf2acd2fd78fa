/*
 * Holds a clamped linear interpolation helper.
 */
package fontscale

internal object Preconditions {
    /**
     * Maps value from valueMin..valueMax onto rangeMin..rangeMax linearly, clamped to that range.
     */
    fun mapRange(rangeMin: Float, rangeMax: Float, valueMin: Float, valueMax: Float, value: Float): Float {
        // Clamping sends values below valueMin to rangeMin and above valueMax to rangeMax, e.g.
        // 1.5 in 1..2 onto 10..20 gives 15.
        val fraction = ((value - valueMin) / (valueMax - valueMin)).coerceIn(0f, 1f)
        return rangeMin + (rangeMax - rangeMin) * fraction
    }
}
