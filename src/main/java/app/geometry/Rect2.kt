/*
 * Holds an axis-aligned rectangle as four edge coordinates, supporting point tests, clipping
 * against other edges, and value equality that agrees with hashCode.
 */
package app.geometry

internal class Rect2(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    companion object {
        val Zero: Rect2 = Rect2(0f, 0f, 0f, 0f)
    }

    /**
     * Half-open test: the left and top edges are inside, the right and bottom are not, so
     * Rect2(0,0,10,10) contains (0,0) but not (10,5). Reading dx throws for an Unspecified offset.
     */
    fun contains(offset: Offset): Boolean {
        val x = offset.dx
        val y = offset.dy
        return x >= left && x < right && y >= top && y < bottom
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rect2) return false

        // Float.compareTo treats NaN as equal to NaN and -0f as unlike 0f, matching the
        // Float.hashCode values combined below.
        if (left.compareTo(other.left) != 0) return false
        if (top.compareTo(other.top) != 0) return false
        if (right.compareTo(other.right) != 0) return false
        return bottom.compareTo(other.bottom) == 0
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }

    /**
     * Edges are not reordered, so disjoint rectangles give left > right: (0,0,10,10) with
     * (20,0,30,10) yields (20,0,10,10).
     */
    fun intersect(left: Float, top: Float, right: Float, bottom: Float): Rect2 {
        return Rect2(
            kotlin.math.max(this.left, left),
            kotlin.math.max(this.top, top),
            kotlin.math.min(this.right, right),
            kotlin.math.min(this.bottom, bottom)
        )
    }

    override fun toString(): String {
        return "Rect.fromLTRB(${FloatFormatter.format(left, 1)}, ${FloatFormatter.format(top, 1)}, ${FloatFormatter.format(right, 1)}, ${FloatFormatter.format(bottom, 1)})"
    }
}
