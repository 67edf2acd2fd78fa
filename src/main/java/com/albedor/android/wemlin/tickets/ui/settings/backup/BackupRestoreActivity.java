/*
 * Final step of a restore: shows the server message passed in the "msg" extra and, on the button
 * tap, sends the one-time code from the "otp" extra to the API to restore tickets. The network
 * call runs on TaskExecutor while a progress dialog is shown. The callback dismisses that dialog
 * on every outcome, then either shows the server message in a dialog or hands it to
 * onRestoreSuccess. Both extras are read once in onCreate, so the caller must set them before
 * launch.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.response.ApiResponse;

import app.callback2.ActivityFutureCallback;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.text.MessageUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import tasks.TaskExecutor;

import base.BaseActivity;

public class BackupRestoreActivity extends BaseActivity {
    private Button restoreButton;

    private TextView messageView;

    private String message;

    private String otp;

    /**
     * This is public with a single View parameter so it can serve as a click handler. The view is
     * ignored and the restore request starts straight away.
     */
    public void onContinueButtonClick(final View unusedView) {
        restoreTickets();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_backup_restore;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTitle(StringRes.backup_mfks);
        final Intent intent = getIntent();
        this.message = intent.getStringExtra("msg");
        this.otp = intent.getStringExtra("otp");
        this.messageView = (TextView) findViewById(ViewIds.backupRestore3message);
        this.messageView.setText(this.message);
        this.restoreButton = (Button) findViewById(ViewIds.backupRestore3button);
        this.restoreButton.setText(getString(StringRes.restore_tickets));
    }


    private void restoreTickets() {
        // The dialog is kept in a final local so both callback paths below can dismiss it. Each
        // tap creates its own dialog and its own request.
        final AlertDialog progressDialog = MessageUtils.showProgressDialog(this, TicketsApplication.instance().getString(StringRes.transmitting));
        TaskExecutor.getInstance()
                .submit(new Callable<ApiResponse>() {
                    public ApiResponse call() throws IOException {
                        return TicketsApplication.instance().getApiClient().restoreTickets(otp);
                    }
                })
                .addCallback(new ActivityFutureCallback<ApiResponse>(this) {
                    public void handleResult(final ApiResponse value) {
                        showResponse(value);
                    }

                    @Override
                    public void handleError(final Throwable t) {
                        progressDialog.dismiss();
                        showError("Error restoring tickets", t);
                    }

                    private void showResponse(final ApiResponse response) {
                        progressDialog.dismiss();
                        // A null response is treated like a FAILURE status. The server's message
                        // is passed on in either branch: as the dialog text on failure, or to
                        // onRestoreSuccess otherwise. Despite its name, errorMessage is not
                        // limited to errors.
                        final ApiResponse.Status status = response != null ? response.getStatus() : ApiResponse.Status.FAILURE;
                        final String errorMessage = response != null ? response.getMessage() : null;
                        if (response == null || ApiResponse.Status.FAILURE.equals(status)) {
                            MessageUtils.showTitledMessageWithListener(getActivity(), null, errorMessage, null);
                        } else {
                            onRestoreSuccess(errorMessage);
                        }
                    }

                    ;
                });
    }

}
