package app.util;

/**
 * Class provides useful methods with flags.
 *
 */
public abstract class FlagUtil {

    public static final boolean isFlagOneSet(int flags) {
        // Tests bit 0, so 3 gives true and 2 gives false.
        return (flags & 0x1) != 0;
    }

    public static final boolean isFlagTwoSet(int flags) {
        // Tests bit 1, so 2 and 3 give true.
        return (flags & 0x2) != 0;
    }

}
