package app.callback2;

import android.app.Activity;
import android.content.DialogInterface;

import api.response.ApiResponse;

import app.text.MessageUtils;

public abstract class WarningDialogCallback extends ActivityFutureCallback {
    public DialogInterface.OnClickListener clickListener;

    public abstract boolean handleCustom(ApiResponse response, boolean isWarning);

    public WarningDialogCallback(Activity activity, DialogInterface.OnClickListener listener) {
        super(activity);
        this.clickListener = listener;
    }

    @Override
    public void handleResult(Object result) {
        handleResponse((ApiResponse) result);
    }

    /**
     * handleCustom always runs first. The default untitled dialog appears only for
     * SUCCESS_WITH_WARNING responses that handleCustom did not claim.
     */
    public final void handleResponse(ApiResponse response) {
        boolean isWarning = ApiResponse.Status.SUCCESS_WITH_WARNING.equals(response.getStatus());
        boolean handled = handleCustom(response, isWarning);
        if (!handled && isWarning) {
            MessageUtils.showTitledMessageWithListener(getActivity(), null, response.getMessage(), clickListener);
        }
    }
}
