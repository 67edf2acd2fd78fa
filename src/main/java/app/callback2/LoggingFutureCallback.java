package app.callback2;

import android.util.Log;

import app.resources2.TicketsApplication;

import app.result.ResultCallback;

public abstract class LoggingFutureCallback implements ResultCallback {
    public String tag;

    public abstract void onFailure(Throwable ex);

    public LoggingFutureCallback() {
        this.tag = "LoggingFutureCallback";
    }

    /**
     * Tags become "LoggingFutureCallback|<logTag>", so that logs from different callers can be
     * told apart.
     */
    public LoggingFutureCallback(String logTag) {
        this.tag = null;
        this.tag = "LoggingFutureCallback|" + logTag;
    }

    @Override
    public final void onError(Throwable ex) {
        if (!TicketsApplication.instance().hasLegacyId()) {
            Log.e(this.tag, "Future error:", ex);
        }
        onFailure(ex);
    }
}
