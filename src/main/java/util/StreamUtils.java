/*
 * Closes a Closeable without letting an IOException reach the caller. null is a no-op, and an
 * IOException is logged at DEBUG under the given class, while other exceptions still propagate.
 */
package util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

import logging.MagnesLog;

public abstract class StreamUtils {

    /**
     * Closes the stream if there is one; a failure to close is only logged for the given class.
     */
    public static void closeQuietly(Class<?> clazz, Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MagnesLog.logThrowable(clazz, Log.DEBUG, e);
        }
    }
}
