/*
 * Static facade for clamping, min/max and int and float range building. Each method passes its
 * arguments unchanged to a static method of RangesUtil and returns that result as is. The one
 * exception is the float rangeTo, which goes to FloatRanges.
 */
package range;

/**
 * Abstract with only static members, so it is used through its static methods rather than
 * instantiated.
 */
public abstract class RangesKt___RangesKt extends RangesUtil {
    public static float coerceIn(float value, float minimum, float maximum) {
        return RangesUtil.coerceIn(value, minimum, maximum);
    }

    public static double coerceIn(double value, double minimum, double maximum) {
        return RangesUtil.coerceIn(value, minimum, maximum);
    }

    public static float maxOf(float first, float second) {
        return RangesUtil.maxOf(first, second);
    }

    public static int maxOf(int first, int second) {
        return RangesUtil.maxOf(first, second);
    }

    public static long maxOf(long first, long second) {
        return RangesUtil.maxOf(first, second);
    }

    public static float minOf(float first, float second) {
        return RangesUtil.minOf(first, second);
    }

    public static int minOf(int first, int second) {
        return RangesUtil.minOf(first, second);
    }

    public static long minOf(long first, long second) {
        return RangesUtil.minOf(first, second);
    }

    public static int coerceIn(int value, int minRange, int maxRange) {
        return RangesUtil.coerceIn(value, minRange, maxRange);
    }

    /**
     * Returns whatever progression RangesUtil.rangeTo builds for start and other.
     */
    public static IntProgression rangeTo(int start, int other) {
        return RangesUtil.rangeTo(start, other);
    }

    public static IntProgression step(IntProgression progression, int step) {
        return RangesUtil.step(progression, step);
    }

    public static IntRange downTo(int start, int endInclusive) {
        return RangesUtil.downTo(start, endInclusive);
    }

    /**
     * Unlike the other members, this one delegates to FloatRanges rather than RangesUtil.
     */
    public static ClosedFloatRange rangeTo(float rangeStart, float rangeEndInclusive) {
        return FloatRanges.rangeTo(rangeStart, rangeEndInclusive);
    }

}
