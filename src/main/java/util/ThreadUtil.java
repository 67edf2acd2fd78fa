package util;

import android.os.Looper;

/**
 * Common thread utilities.
 */

public abstract class ThreadUtil {
    /**
     * Returns <code>true</code> if this code runs in main thread.
     */
    public static boolean isMainThread() {
        // myLooper is null on threads without a looper, so those return false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
