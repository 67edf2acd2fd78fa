/*
 * Confirms deletion of one payment item and then deletes it off the UI thread. showConfirmation
 * opens a yes/cancel dialog. Yes dismisses it and calls deleteInBackground, which shows a progress
 * dialog and submits a task. The task deletes the payment method named by the item's station name.
 * The progress dialog is dismissed on both success and failure, and then the optional callback
 * gets the station name or the error.
 */
package app.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.async.ResultCallback;

import app.tiles.FavoriteBase;

import app.text.MessageUtils;

import java.util.concurrent.Callable;

import app.resources2.StringRes;

import app.storage2.StorageException;

import app.callback2.LoggingFutureCallback;

import app.resources2.TicketsApplication;

import tasks.TaskExecutor;

public class DeletePaymentDialog {

    /**
     * The card to delete; its station name is the key passed to the delete call.
     */
    public FavoriteBase item;
    public ResultCallback callback;
    public Context context;

    public DeletePaymentDialog(Context context, FavoriteBase card, ResultCallback callback) {
        item = card;
        this.callback = callback;
        this.context = context;
    }

    public void showConfirmation() {
        AlertDialog dlg = MessageUtils.createAlertDialog(context,
                StringRes.delete_payment_method_title, StringRes.delete_payment_method_message,
                android.R.string.yes, StringRes.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        MessageUtils.dismissDialog(paramDialogInterface);
                        // The dialog is dismissed first, so the progress dialog replaces it.
                        deleteInBackground();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        MessageUtils.dismissDialog(paramDialogInterface);
                    }
                });

        dlg.show();
    }

    public final AlertDialog showProgress(String message) {
        // Casts context to Activity, so the dialog must have been built with an Activity context
        // or this throws ClassCastException.
        AlertDialog dlg = MessageUtils.showProgressDialog((Activity) context, message);
        return dlg;
    }

    public final void deleteInBackground() {
        final AlertDialog progress = showProgress(context.getString(StringRes.delete_payment_method_progress));

        TaskExecutor.getInstance().submit(new Callable<String>() {
            @Override
            public String call() throws StorageException {
                // A StorageException thrown here fails the task and arrives in onFailure.
                TicketsApplication.instance().getTicketRequestService().deletePaymentMethod(item.getStationName());
                return item.getStationName();
            }
        }).subscribe(new LoggingFutureCallback() {
            @Override
            public void onResult(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Dismissing before notifying means the progress dialog does not stay open
                // whatever the callback does.
                progress.dismiss();
                if (callback != null)
                    callback.onError(throwable);
            }

            public void handleResult(String stationName) {
                progress.dismiss();
                if (callback != null)
                    callback.onSuccess(stationName);
            }
        });
    }
}
