package util.ranges

import java.util.LinkedList
import ranges.Range

/**
 * Compare two [Range] objects so they are sorted in the right way for overlap checking : first by start offset, and
 * then by descending end offset.
 */
fun compareRanges(a: Range, b: Range): Int = when {
    // Identical ranges throw, so sorting a list that holds a duplicate fails.
    a.start == b.start && a.end == b.end -> throw IllegalArgumentException("Duplicated range: $a")
    // Same start: the longer range sorts first and encloses the shorter, e.g. [0,10] before [0,5].
    a.start == b.start -> b.end.compareTo(a.end)
    else -> a.start.compareTo(b.start)
}

/**
 * Sort a list of Range.
 */
fun sortRanges(list: ArrayList<Range>): List<Range> {
    return ArrayList(list).sortedWith(Comparator { a, b -> compareRanges(a, b) })
}

/**
 * Throws an IllegalArgumentException with succinct information if a list of Ranges contains
 * partially overlapping ranges.
 */
fun checkOverlap(ranges: ArrayList<Range>) {
    var activeRanges = LinkedList<Range>()
    for (range in sortRanges(ranges)) {
        activeRanges = LinkedList(activeRanges)
        while (activeRanges.isNotEmpty()) {
            when {
                // The innermost active range ended before this one starts, so it is dropped.
                range.start > activeRanges.last.end -> activeRanges.removeLast()
                // Ends count as inclusive, so [0,5] then [5,8] throws here.
                range.end > activeRanges.last.end -> throw IllegalArgumentException("Partially overlapping ranges: ${activeRanges.last}, $range")
                else -> break
            }
        }
        activeRanges.addLast(range)
    }
}
