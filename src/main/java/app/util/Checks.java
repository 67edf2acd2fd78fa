/*
 * Static guards that return normally when their condition holds. The null checks throw
 * NullPointerException, with a message only in the two-argument form, and the condition checks
 * throw IllegalArgumentException. notNull and isTrue are aliases of checkNotNull and require.
 */
package app.util;

/**
 * Argument checks; a failed check throws at once.
 */
public abstract class Checks {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static void notNull(Object reference) {
        checkNotNull(reference);
    }

    public static void notNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isTrue(boolean condition, String message) {
        require(condition, message);
    }
}
