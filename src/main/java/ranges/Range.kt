package ranges

/**
 * A range of offsets, start and end included, as RangeUtils sorts and checks them.
 */
data class Range(val start: Int, val end: Int)
