/*
 * Passes an async result or error on to a subclass only while the held activity is non-null and
 * not finishing; otherwise both outcomes are dropped silently, and the final overrides keep
 * subclasses from skipping that check.
 */
package app.callback2;

import android.app.Activity;

public abstract class ActivityFutureCallback<T> extends LoggingFutureCallback<T> {
    public Activity activity;

    protected abstract void handleResult(T result);

    protected abstract void handleError(Throwable ex);

    public ActivityFutureCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(T result) {
        if (isActivityAlive()) {
            handleResult(result);
        }
    }

    @Override
    public final void onFailure(Throwable ex) {
        if (isActivityAlive()) {
            handleError(ex);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }
}
