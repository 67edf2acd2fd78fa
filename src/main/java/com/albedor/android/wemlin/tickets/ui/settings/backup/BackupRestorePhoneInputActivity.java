/*
 * Collects the phone number for a backup or a restore, depending on restoreMode, and asks the
 * server to send a one-time code to it. The field starts prefilled with "+41 " and may be
 * overwritten by a number from PhoneNumberHintHelper. onContinueClick strips spaces and checks the
 * number, then requestOtp runs on TaskExecutor behind a progress dialog. Any delivered result
 * opens BackupRestoreOtpActivity with the number and mode as extras, while an error shows a
 * communication message.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import api.response.ApiResponse;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.text.MessageUtils;

import text.StringUtils;

import app.async.ResultCallback;

import java.io.IOException;
import java.util.concurrent.Callable;

import keyboard.KeyboardUtils;

import tasks.TaskExecutor;

import base.BaseActivity;
import base.PhoneNumberHintHelper;

public class BackupRestorePhoneInputActivity extends BaseActivity {

	private TextInputLayout phoneInputLayout;
	private TextView messageView;
	private TextView headerView;
	private TextView descriptionView;

	private PhoneNumberHintHelper phoneNumberHelper;

	/**
	 * Set by onContinueClick and read later by the background request and openOtpActivity, so a
	 * new tap replaces the number they use.
	 */
	private String phoneNumber;

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_backup_restore_phone_input;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle(StringRes.backup_mfks);
		headerView = (TextView) findViewById(ViewIds.tvBackupHeader);
		descriptionView = (TextView) findViewById(ViewIds.tvBackupDescription);
		messageView = (TextView) findViewById(ViewIds.tvPhoneInputMessage);
		phoneInputLayout = (TextInputLayout) findViewById(ViewIds.etPhoneInput);
		messageView.setText(getString(StringRes.phone_input_message, getString(StringRes.app_name)));
		prefillCountryCode();
		startPhoneNumberHint();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Header and description are chosen on each resume from restoreMode: the backup texts when
		// it is false, the restore texts when it is true.
		if(!restoreMode){
			headerView.setText(StringRes.backup_title);
			descriptionView.setText(StringRes.backup_description);
		} else {
			headerView.setText(StringRes.restore_title);
			descriptionView.setText(StringRes.restore_description);
		}
	}

	public void onContinueClick(View unusedView) {
		// All spaces are removed before checking and sending, so "+41 12 345 67 89" becomes
		// "+41123456789".
		phoneNumber = phoneInputLayout.getEditText().getText().toString().replace(" ", "");
		// Empty input gets its own message. The prefilled prefix alone is not empty, so it fails
		// the validity check below instead.
		if (StringUtils.isEmpty(phoneNumber)) {
			phoneInputLayout.setError(getString(StringRes.phone_input_empty_error));
		} else if (!isValidPhoneNumber(phoneNumber)) {
			phoneInputLayout.setError(getString(StringRes.phone_number_invalid));
		} else {
			sendPhoneNumber();
		}
	}

	private void sendPhoneNumber() {
		final AlertDialog progressDialog = MessageUtils.showProgressDialog(this, TicketsApplication.instance()
																						   .getString(StringRes.transmitting));
		TaskExecutor.getInstance()
					.submit(new Callable<ApiResponse>() {
						public ApiResponse call() throws IOException {
							return TicketsApplication.instance().getApiClient().requestOtp(phoneNumber);
						}
					})
					.addCallback(new ResultCallback<ApiResponse>() {
						public void onResult(final ApiResponse value) {
							handleResponse(value);
						}

						@Override
						public void onError(Throwable t) {
							progressDialog.dismiss();
							showError(getString(StringRes.error_communication_message), t);
						}

						private void handleResponse(final ApiResponse response) {
							progressDialog.dismiss();
							// The response itself is not inspected: any result, null included,
							// leads to the OTP screen.
							openOtpActivity();
						}
					});
	}

	private void openOtpActivity() {
		final Intent intent = new Intent(this, BackupRestoreOtpActivity.class);
		intent.putExtra("mobile_phone", phoneNumber);
		intent.putExtra("restore", restoreMode);
		startActivity(intent);
	}



	/**
	 * Accepts only strings longer than 8 characters that are not just the "+41" prefix. For
	 * example, "+4112345" (8 characters) fails and "+41123456" (9 characters) passes. No digit or
	 * format check is made.
	 */
	private boolean isValidPhoneNumber(final String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		} else if ("+41".equals(phoneNumber.trim())) {
			return false;
		} else if (phoneNumber.length() > 8) {
			return true;
		}
		return false;
	}

	// prefill the phone number field with the "+41" country code and show the keyboard
	private void prefillCountryCode() {
		fillPhoneNumberField("+41 ");
		KeyboardUtils.showKeyboard(phoneInputLayout);
	}

	// request a phone number to prefill the field with
	private void startPhoneNumberHint() {
		phoneNumberHelper = new PhoneNumberHintHelper(this, new ResultCallback<String>() {
			@Override
			public void onResult(String sub) {
				handlePhoneNumber(sub);
			}

			@Override
			public void onError(Throwable t) {
				// A failed hint is only logged, and the field keeps the prefix.
				Log.e("", "Error getting phone number", t);
			}

			// The hint overwrites the prefilled prefix. The keyboard is hidden only when a
			// non-empty number arrived, since the field is then already filled.
			private void handlePhoneNumber(final String phoneNumber) {
				fillPhoneNumberField(phoneNumber);
				if (StringUtils.isNotEmpty(phoneNumber)) {
					KeyboardUtils.hideKeyboard(phoneInputLayout);
				}
			}
		});
		phoneNumberHelper.start();
	}

	private void fillPhoneNumberField(final String phoneNumber) {
		// Null or empty values leave the field unchanged. Otherwise the cursor moves to the end,
		// so typing continues after the text.
		if (StringUtils.isNotEmpty(phoneNumber)) {
			phoneInputLayout.getEditText().setText(phoneNumber);
			phoneInputLayout.getEditText().setSelection(phoneInputLayout.getEditText().getText().length());
		}
	}
}
