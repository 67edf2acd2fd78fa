/*
 * Divides by 1000, truncating (1999 gives 1), except -1, which is kept as is.
 */
package util;

public abstract class TimeUnits {
    public static int toSeconds(int io) {
        if (io == -1) {
            return -1;
        }
        return io / 1000;
    }
}
