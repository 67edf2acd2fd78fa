/*
 * Collects an email address and enables the confirm button only while the text passes
 * StringUtils.isValidEmail. On confirm it opens ChooseInstitutionActivity with that address.
 * onCreate fills in the registration email stored in the app config, focuses the field with the
 * soft keyboard shown, and adds a TextWatcher that calls updateConfirmButton after every edit.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import app.main.BaseToolbarActivity;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import text.StringUtils;

public class RegisterInstitutionActivity extends BaseToolbarActivity {

  public TextInputLayout emailInputLayout;
  public Button confirmButton;

  @Override
  public int getLayoutResId() {
    return LayoutIds.activity_register_institution;
  }

  public final void openChooseInstitution(final String mailAddress, final View v) {
    final Intent chooseInstitutionIntent = new Intent(RegisterInstitutionActivity.this, ChooseInstitutionActivity.class);
    // The key must match the one that ChooseInstitutionActivity.onCreate reads.
    chooseInstitutionIntent.putExtra("email-for-registration-key", mailAddress);
    chooseInstitutionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(chooseInstitutionIntent);
  }

  public final void updateConfirmButton(final String newEmail) {
    if (StringUtils.isValidEmail(newEmail)) {
      confirmButton.setEnabled(true);
      // Each valid text installs a new listener in place of the previous one, so a click always
      // sends the latest valid address; invalid text only disables the button.
      final View.OnClickListener confirmButtonListener = v -> openChooseInstitution(newEmail, v);
      confirmButton.setOnClickListener(confirmButtonListener);
    } else {
      confirmButton.setEnabled(false);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleResId(StringRes.institutions_title);

    confirmButton = (Button) findViewById(ViewIds.confirmEmailButton);
    emailInputLayout = (TextInputLayout) findViewById(ViewIds.enterEmailEditText);

    final String accountEmail = TicketsApplication.instance().getConfigListener().getRegistrationEmail();

    // setText runs before the watcher is added, so updateConfirmButton is called directly to
    // enable confirm for a valid stored address.
    if (!accountEmail.isEmpty()) {
      emailInputLayout.getEditText().setText(accountEmail);
      updateConfirmButton(accountEmail);
    }

    emailInputLayout.requestFocus();
    // Asks for the soft keyboard to be shown when the window opens, to go with the focus request
    // above.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    emailInputLayout.getEditText().addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // necessary override, not implemented
      }

      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // necessary override, not implemented
      }

      @Override
      public void afterTextChanged(final Editable s) {
        updateConfirmButton(s.toString());
      }
    });

  }
}
