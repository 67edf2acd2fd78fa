/*
 * Turns onError into a logged failure: the throwable is logged under the tag unless the
 * application reports a legacy id, and it is then always forwarded to onFailure.
 */
package app.callback2;

import android.util.Log;

import app.resources2.TicketsApplication;

import app.async.ResultCallback;

public abstract class LoggingFutureCallback<T> implements ResultCallback<T> {
    public String tag;

    public LoggingFutureCallback() {
        this.tag = "LoggingFutureCallback";
    }

    public LoggingFutureCallback(String logTag) {
        this.tag = null;
        this.tag = "LoggingFutureCallback|" + logTag;
    }

    @Override
    public void onError(Throwable ex) {
        if (!TicketsApplication.instance().hasLegacyId()) {
            Log.e(this.tag, "Future error:", ex);
        }
        onFailure(ex);
    }
}
