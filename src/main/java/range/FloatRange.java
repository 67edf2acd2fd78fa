/*
 * Immutable closed float interval whose two bounds are also exposed boxed through the range
 * interface getters.
 */
package range;

public final class FloatRange implements ClosedFloatRange {
    public final float start;
    public final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    public Float getStart() {
        return start;
    }

    public boolean isEmpty() {
        // Written as a negated <= so that a NaN bound also makes the range empty; for example 2..1
        // and NaN..1 are both empty.
        return !(start <= endInclusive);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FloatRange) {
            // Every empty range equals every other empty range, whatever its bounds.
            if (isEmpty() && ((FloatRange) other).isEmpty()) return true;
            return start == ((FloatRange) other).start &&
                    endInclusive == ((FloatRange) other).endInclusive;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A fixed -1 for all empty ranges keeps hashCode in step with equals, which treats them
        // alike.
        return isEmpty() ? -1 :
                (31 * Float.hashCode(start) + Float.hashCode(endInclusive));
    }
    @Override
    public String toString() {
        return start + ".." + endInclusive;
    }
}
