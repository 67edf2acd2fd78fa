package app.util2;

public abstract class IntMath
{
    // Difference of start and end reduced modulo step.
    public static final int stepDistance(int start, int end, int step)
    {
        // Both operands are reduced first, so for a positive step the result is in [0, step) even
        // when start or end is negative.
        return floorMod(floorMod(start, step) - floorMod(end, step), step);
    }


    // Last value reached when stepping from start towards end by step.
    public static final int lastProgressionValue(int start, int end, int step)
    {
        // For example, start 0, end 10, step 3 gives 10 - 1 = 9. If start is already past end, end
        // is returned as is.
        int result = end;

        if (step > 0)
        {
            if (start < end)
                result = end - stepDistance(end, start, step);
        }
        else
        {
            if (step < 0)
            {
                if (start > end)
                    result = end + stepDistance(start, end, -step);
            }
            else
                throw new IllegalArgumentException("Step is zero.");
        }

        return result;
    }


    public static final int floorMod(int a, int b)
    {
        int value = a % b;
        // % keeps the sign of a, so floorMod(-7, 3) is -1 + 3 = 2. The range is [0, b) only for
        // positive b, and b = 0 throws ArithmeticException.
        return (value < 0) ? (value + b) : value;
    }

}
