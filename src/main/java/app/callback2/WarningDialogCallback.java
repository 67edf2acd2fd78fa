/*
 * Sends each result through a subclass hook; when the hook declines a response whose status is
 * success-with-warning, the response message is shown in an untitled dialog wired to the given
 * click listener.
 */
package app.callback2;

import android.app.Activity;
import android.content.DialogInterface;

import api.response.ApiResponse;

import app.text.MessageUtils;

public abstract class WarningDialogCallback<T extends ApiResponse> extends ActivityFutureCallback<T> {
    public DialogInterface.OnClickListener clickListener;

    public abstract boolean handleCustom(T response, boolean isWarning);

    public WarningDialogCallback(Activity activity, DialogInterface.OnClickListener listener) {
        super(activity);
        this.clickListener = listener;
    }

    @Override
    public void handleResult(T result) {
        handleResponse(result);
    }

    public final void handleResponse(T response) {
        boolean isWarning = ApiResponse.Status.SUCCESS_WITH_WARNING.equals(response.getStatus());
        // Returning true suppresses the default dialog, and non-warning responses never get one.
        boolean handled = handleCustom(response, isWarning);
        if (!handled && isWarning) {
            MessageUtils.showTitledMessageWithListener(getActivity(), null, response.getMessage(), clickListener);
        }
    }
}
