/*
 * Logger implementation that forwards each level to the matching android.util.Log call with the
 * same tag and message.
 */
package session;

import android.util.Log;

import app.logging.Logger;

public class AndroidLogger implements Logger {

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        // Only error takes a throwable, and Log.e appends its stack trace to the entry.
        Log.e(tag, message, throwable);
    }
}
