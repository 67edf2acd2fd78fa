/*
 * Contract for tagged logging at four levels, with errors carrying a Throwable. The static d
 * writes straight to android.util.Log without any Logger instance.
 */
package app.logging;

import android.util.Log;

/**
 * Tagged logging used by the services; session.AndroidLogger writes to android.util.Log.
 */
public interface Logger {

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
