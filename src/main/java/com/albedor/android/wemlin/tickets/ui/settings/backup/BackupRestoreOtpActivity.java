/*
 * Lets the user enter the one-time code sent to the number in mobilePhone, then routes the backup
 * or restore flow by the server's verdict. onPinEntered sends the code to verifyOtp on
 * TaskExecutor and locks the PinView and the resend link while it waits; a failure or null result
 * unlocks them and shows an error on the PinView. A successful result is routed by its isActive
 * flag together with restoreMode: to onBackupSuccess, to a dialog, or on to BackupRestoreActivity
 * with the code. The resend link calls requestOtp for the same number and disables itself until
 * that call finishes.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import api.response.ApiResponse;
import api.response.PurchaseResponse;

import app.callback2.ActivityFutureCallback;
import app.callback2.WarningDialogCallback;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.text.ErrorHandling;
import app.text.MessageUtils;

import text.StringUtils;

import keyboard.KeyboardUtils;

import tasks.TaskExecutor;

import base.BaseActivity;

import java.io.IOException;
import java.util.concurrent.Callable;

public class BackupRestoreOtpActivity extends BaseActivity implements PinView.OnPinEnteredListener {
    private PinView pinInput;
    private View requestCodeView;
    private TextView requestCodeTextView;
    /**
     * progressBar covers code verification, while otpProgressBar covers only a resend request.
     * onPinEntered hides the second before showing the first.
     */
    private View progressBar;
    private View otpProgressBar;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_backup_restore_otp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTitle(StringRes.backup_mfks);

        pinInput = (PinView) findViewById(ViewIds.pinInput);
        requestCodeView = findViewById(ViewIds.pinInputRequestCode);
        requestCodeTextView = (TextView) findViewById(ViewIds.pinInputRequestCodeTextView);
        progressBar = findViewById(ViewIds.pinInputProgressBar);
        otpProgressBar = findViewById(ViewIds.pinInputProgressBarForOTP);

        // Opens the keyboard on the PinView as soon as the screen is built, so the code can be
        // typed without a tap.
        focusPinInput();

        final SpannableString text = new SpannableString(getString(StringRes.pin_input_request_new_code));
        // The underline spans the whole label, from 0 to text.length(), so it reads as a link.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        requestCodeTextView.setText(text);
        requestCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both the label and its container are disabled while the request runs, so
                // repeated taps cannot send several requests. Each callback below re-enables both.
                requestCodeTextView.setEnabled(false);
                requestCodeView.setEnabled(false);
                otpProgressBar.setVisibility(View.VISIBLE);
                // Without a number there is nothing to resend to, so the screen goes back to the
                // previous one instead.
                if(StringUtils.isNotEmpty(mobilePhone)){
                    TaskExecutor.getInstance().submit(new Callable<ApiResponse>() {
                        public ApiResponse call() throws IOException {
                            return TicketsApplication.instance().getApiClient().requestOtp(mobilePhone);
                        }
                    }).addCallback(new WarningDialogCallback<ApiResponse>(BackupRestoreOtpActivity.this, null) {

                        @Override
                        public boolean handleCustom(ApiResponse value, boolean isDialogDisplayed) {
                            otpProgressBar.setVisibility(View.GONE);
                            requestCodeTextView.setEnabled(true);
                            requestCodeView.setEnabled(true);
                            return false;
                        }

                        @Override
                        public void handleError(Throwable t) {
                            otpProgressBar.setVisibility(View.GONE);
                            requestCodeTextView.setEnabled(true);
                            requestCodeView.setEnabled(true);
                            showErrorWithTitle(getString(StringRes.error), t.getMessage(), t);
                        }
                    });
                    // The entered digits are cleared as soon as the resend is submitted, without
                    // waiting for its result, so the new code is typed into an empty field.
                    pinInput.setSuppressedClear(true);
                    pinInput.clearPin();
                } else {
                    onBackPressed();
                }

            }
        });
        // The listener is registered last, after every view it touches has been looked up.
        pinInput.setOnPinEnteredListener(this);
    }

    @Override
    public void onPinEntered(final String pin) {
        // Any resend spinner is hidden and verification shows its own spinner. The PinView and
        // resend label stay disabled until a result or an error arrives.
        otpProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pinInput.setEnabled(false);
        requestCodeTextView.setEnabled(false);
        TaskExecutor.getInstance()
                .submit(new Callable<PurchaseResponse>() {
                    public PurchaseResponse call() throws IOException {
                        return TicketsApplication.instance().getApiClient().verifyOtp(pin);
                    }
                })
                .addCallback(new ActivityFutureCallback<PurchaseResponse>(this) {
                    public void handleResult(final PurchaseResponse value) {
                        showResponse(value);
                    }

                    @Override
                    public void handleError(final Throwable t) {
                        resetPinEntryState();
                        requestCodeTextView.setEnabled(true);
                        // getErrorMessages returns an array, and only its first entry is shown as
                        // the PinView error.
                        pinInput.setError(ErrorHandling.getErrorMessages(BackupRestoreOtpActivity.this, t.getMessage(), t)[0]);
                    }

                    private void showResponse(final PurchaseResponse response) {
                        // A null response counts as FAILURE. On failure the server message is
                        // shown if present; otherwise the generic error string is shown.
                        final ApiResponse.Status status = response != null ? response.getStatus() : ApiResponse.Status.FAILURE;
                        final String errorMessage = response != null ? response.getMessage() : null;
                        if (response == null || ApiResponse.Status.FAILURE.equals(status)) {
                            resetPinEntryState();
                            requestCodeTextView.setEnabled(true);
                            pinInput.setError(errorMessage != null ? errorMessage : getString(StringRes.error_global_message));
                        } else {
                            // pin accepted
                            pinInput.setValid(true);
                            // The branches work as follows. Inactive in backup mode goes to
                            // onBackupSuccess, and inactive in restore mode means there is nothing
                            // to restore. Active in restore mode opens the restore screen only
                            // when the response is cancellable, and otherwise shows the server
                            // message. Active in backup mode means a backup already exists.
                            if (!response.isActive() && !restoreMode) {
                                onBackupSuccess(errorMessage);
                            } else if (!response.isActive() && restoreMode) {
                                showNoBackupDialog();
                            } else if (response.isActive() && restoreMode) {
                                if (response.isCancellable()) {
                                    openRestoreActivity(errorMessage, pin);
                                } else {
                                    showErrorDialog(errorMessage);
                                }
                            } else {
                                //backup already exists
                                showBackupExistsDialog();
                            }
                        }
                    }

                    ;
                });
    }


    /**
     * finish() runs first so this screen leaves the back stack; the restore screen still starts,
     * because finish only schedules closing. The verified pin becomes the "otp" extra that
     * BackupRestoreActivity sends to restoreTickets.
     */
    private void openRestoreActivity(final String message, final String otp) {
        finish();
        final Intent intent = new Intent(this, BackupRestoreActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("otp", otp);
        intent.putExtra("mobile_phone", mobilePhone);
        intent.putExtra("restore", restoreMode);
        startActivity(intent);
    }

    private void focusPinInput() {
        KeyboardUtils.showKeyboard(pinInput);
    }

    /**
     * Returns the PinView to an editable, not-valid state and hides the verification spinner.
     * Callers re-enable the resend label themselves.
     */
    private void resetPinEntryState() {
        pinInput.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        pinInput.setValid(false);
        pinInput.setSuppressedClear(true);
    }

    /**
     * Each of the three dialog helpers hides the verification spinner first, because the success
     * path in onPinEntered leaves it visible. Their listeners only dismiss the dialog, so this
     * screen stays open.
     */
    private void showBackupExistsDialog() {
        progressBar.setVisibility(View.GONE);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageUtils.dismissDialog(dialog);
            }
        };
        MessageUtils.showTitledMessageWithListener(this, null, getString(StringRes.previous_backup_already_exits), listener);
    }

    private void showNoBackupDialog() {
        progressBar.setVisibility(View.GONE);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageUtils.dismissDialog(dialog);
            }
        };
        MessageUtils.showTitledMessageWithListener(this, null, getString(StringRes.no_backup_to_restore_tickets_from), listener);
    }

    private void showErrorDialog(final String errorMessage) {
        progressBar.setVisibility(View.GONE);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageUtils.dismissDialog(dialog);
            }
        };
        MessageUtils.showTitledMessageWithListener(this, null, errorMessage, listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that focusPinInput opened once the screen is no longer visible.
        KeyboardUtils.hideKeyboard(pinInput);
    }
}
