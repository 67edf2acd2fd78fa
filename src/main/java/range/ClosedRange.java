package range;

/**
 * A range whose bounds are Comparable; both bounds are included.
 */
public interface ClosedRange {
    /**
     * The lower bound of the range.
     */
    public abstract Comparable getStart();
    /**
     * The upper bound of the range (inclusive)
     */
    public abstract Comparable getEndInclusive();
}
