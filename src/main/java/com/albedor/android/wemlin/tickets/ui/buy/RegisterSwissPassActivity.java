/*
 * Edits and saves a SwissPass name and number, showing a formatted copy of the number as the user
 * types it. Fields are pre-filled from SwissPassState, and the button label changes when a pass
 * already exists. Clicking the button only validates and finishes; the pass is actually saved in
 * onPause, and only if the input is valid.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R.LayoutIds;
import com.albedor.android.wemlin.tickets.R.StringIds;
import com.albedor.android.wemlin.tickets.R.ViewIds;
import com.albedor.android.wemlin.tickets.core.swisspass.SwissPass;
import com.albedor.android.wemlin.tickets.core.swisspass.SwissPassState;
import com.albedor.android.wemlin.tickets.ui.base.BaseActivity;
import com.albedor.android.wemlin.tickets.ui.base.FieldErrorListener;
import com.albedor.android.wemlin.tickets.ui.dialog.DialogUtils;

public class RegisterSwissPassActivity extends BaseActivity {

	private EditText nameField;
	private EditText numberField;
	private TextView numberTextView;
	private Button registerButton;

	private SwissPassState swissPassRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_register_swiss_pass);
		nameField = (EditText) findViewById(ViewIds.registerSwissPassName);
		numberField = (EditText) findViewById(ViewIds.registerSwissPassNumber);
		numberTextView = (TextView) findViewById(ViewIds.registerSwissPassNumberTextView);

		registerButton = (Button) findViewById(ViewIds.registerSwissPassRegisterButton);
		swissPassRepository = AppRegistry.getInstance().getSwissPassState();

		numberField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke rewrites the number preview, so it always matches the field's
				// current contents.
				numberTextView.setText(SwissPassState.formatNumber(s.toString()));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		populateFields();
		AppRegistry.getInstance().getAnalytics().trackScreen("SwissPass");
	}

	private void populateFields() {
		// With no stored pass, both fields start empty and the button keeps its default label.
		SwissPass swissPass = swissPassRepository.loadSwissPass();

		nameField.setText(swissPass != null ? swissPass.getName() : "");
		numberField.setText(swissPass != null ? swissPass.getNumber() : "");
		if (swissPass != null) {
			registerButton.setText(StringIds.update_swiss_pass_card);
		}
	}

	/**
	 * On valid input this just finishes; the save happens because finish leads to onPause.
	 */
	public void onRegisterButtonClick(View view) {
		ValidationError validationError = validateInput();
		if (validationError == null) {
			finish();
		} else {
			showValidationError(validationError);
		}
	}

	private String getNameText() {
		return nameField.getText().toString();
	}

	private String getNumberText() {
		return numberField.getText().toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause saves the pass, not just a button click, but input that fails validation is
		// silently not saved, so an incomplete edit never overwrites the stored pass.
		if (validateInput() == null) {
			swissPassRepository.saveSwissPass(new SwissPass(getNameText(), getNumberText()));
			AppRegistry.getInstance().getAnalytics().flush();
		}
	}

	/**
	 * Returns the first failure in a fixed order: name, then missing number, then number format.
	 * Null means all checks passed, so an empty name is reported even when the number is also bad.
	 */
	private ValidationError validateInput() {
		String name = getNameText();
		String number = getNumberText();
		if (TextUtils.isEmpty(name)) {
			return ValidationError.nameMissing;
		} else if (TextUtils.isEmpty(number)) {
			return ValidationError.numberMissing;
		} else if (!SwissPassState.isValidNumber(number)) {
			return ValidationError.numberInvalid;
		} else {
			return null;
		}
	}

	/**
	 * Each dialog gets a FieldErrorListener for the field at fault; for an invalid number it is
	 * also given a Runnable that clears the number field.
	 */
	private void showValidationError(ValidationError errorType) {
		if (errorType == ValidationError.nameMissing) {
			DialogUtils.showErrorDialog(this, null, getString(StringIds.swiss_pass_owner_name_required), new FieldErrorListener(nameField));
		} else if (errorType == ValidationError.numberMissing) {
			DialogUtils.showErrorDialog(this, null, getString(StringIds.swiss_pass_ckm_number_required), new FieldErrorListener(numberField));
		} else if (errorType == ValidationError.numberInvalid) {
			DialogUtils.showErrorDialog(this, null, getString(StringIds.invalid_swiss_pass_ckm_number), new FieldErrorListener(numberField, new Runnable() {

				@Override
				public void run() {
					numberField.setText(null);
				}
			}));
		}
	}

	private enum ValidationError {
		nameMissing, numberMissing, numberInvalid
	}

}
