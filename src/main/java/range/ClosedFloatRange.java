package range;

/**
 * A closed range of floats (FloatRange); its bounds are boxed Floats.
 */
public interface ClosedFloatRange extends ClosedRange {
}
