/*
 * Sends an error message with its throwable's stack trace to Android's Log at error level, under
 * the caller's tag.
 */
package logging;

import android.util.Log;

public class AppLog {

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
