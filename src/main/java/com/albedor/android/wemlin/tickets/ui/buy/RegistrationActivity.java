/*
 * Registration screen. In onCreate, switches for using an e-mail address, monthly mail and
 * acceptance of terms are prefilled from RegistrationPrefs. The e-mail switch shows or hides the
 * address field together with the monthly switch, and the accept switch enables or disables the
 * register button. Pressing register validates the address together with the e-mail switch, writes
 * all choices back to the preferences and finishes with RESULT_OK; the terms link opens
 * TermsActivity.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.android.wemlin.tickets.ui.settings.TermsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import app.main.BaseToolbarActivity;
import app.payment3.RegistrationPrefs;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.ViewUtils;
import keyboard.KeyboardUtils;

public class RegistrationActivity extends BaseToolbarActivity implements View.OnClickListener {

    public SwitchSettingItemView emailSwitch;
    public SwitchSettingItemView acceptSwitch;
    public TextInputLayout emailLayout;
    public Button registerButton;
    public SwitchSettingItemView monthlyHolder;
    public RegistrationPrefs registrationPrefs;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_registration;
    }

    /**
     * The address field and the monthly switch are always shown or hidden together.
     */
    public final void setEmailSectionVisible(boolean visible) {
        ViewUtils.setVisibility(emailLayout, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(monthlyHolder, visible ? View.VISIBLE : View.GONE);
    }

    public final void setRegisterEnabled(boolean isEnabled) {
        registerButton.setEnabled(isEnabled);
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Java precedence groups this as (non-null event with Enter) or the Done action, so a Done
        // action counts even when event is null.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            if (ViewUtils.validateEmail(emailLayout, emailSwitch)) {
                KeyboardUtils.hideKeyboard(emailLayout);
                registerButton.requestFocus();
            }
            // The action is consumed whether or not validation passes; only on success does the
            // keyboard hide and focus move to the register button.
            return true;
        } else {
            return false;
        }
    }

    public final void saveRegistration() {
        // With the e-mail switch off, the use and monthly flags are cleared but the stored address
        // is left unchanged, so it can still be prefilled next time.
        if (emailSwitch.isSwitchChecked()) {
            String email = emailLayout.getEditText().getText().toString();
            registrationPrefs.setRegistrationEmail(email);
            registrationPrefs.setUsesRegistrationEmail(true);
            registrationPrefs.setSendMonthly(monthlyHolder.isSwitchChecked());
        } else {
            registrationPrefs.setUsesRegistrationEmail(false);
            registrationPrefs.setSendMonthly(false);
        }

        // Acceptance is saved in both branches.
        registrationPrefs.setRegistrationAccept(acceptSwitch.isSwitchChecked());
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == ViewIds.registerButton) {
            // When validation fails, nothing is saved and the screen stays open.
            final boolean okSend = ViewUtils.validateEmail(emailLayout, emailSwitch);
            if (okSend) {
                saveRegistration();
                setResult(RESULT_OK, new Intent());
                finish();
            }

        } else if (buttonId == ViewIds.registrationTermsLink) {
            startActivity(new Intent(RegistrationActivity.this, TermsActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.registration);

        registrationPrefs = TicketsApplication.instance().getConfigListener();

        emailSwitch = findViewById(ViewIds.registerEmailSwitch);
        acceptSwitch = findViewById(ViewIds.registerAcceptSwitch);
        emailLayout = findViewById(ViewIds.registerEmailEditText);
        registerButton = findViewById(ViewIds.registerButton);
        monthlyHolder = findViewById(ViewIds.registerEmailMonthlyHolder);

        // Listeners are attached before the stored values are applied below.
        emailSwitch.setOnCheckedChangeListener(isChecked -> setEmailSectionVisible(isChecked));

        acceptSwitch.setOnCheckedChangeListener(isChecked -> setRegisterEnabled(isChecked));

        boolean accepted = registrationPrefs.isRegistrationAccept();
        acceptSwitch.setChecked(accepted);
        monthlyHolder.setChecked(registrationPrefs.isSendMonthly());

        String registrationEmail = registrationPrefs.getRegistrationEmail();

        // e-mail section is shown only if the registration e-mail is in use
        if (registrationPrefs.isUsesRegistrationEmail()) {
            ViewUtils.setVisibility(emailLayout, View.VISIBLE);
            ViewUtils.setVisibility(monthlyHolder, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(emailLayout, View.GONE);
            ViewUtils.setVisibility(monthlyHolder, View.GONE);
        }

        // prefill the stored e-mail, otherwise the receipt e-mail passed in the intent
        if (!TextUtils.isEmpty(registrationEmail)) {
            emailLayout.getEditText().setText(registrationEmail);
            // The switch is checked only when the stored address is also marked as in use. An
            // address stored with the flag off fills the field but leaves the switch unchecked and
            // the section hidden.
            if (registrationPrefs.isUsesRegistrationEmail()) {
                emailSwitch.setChecked(true);
                ViewUtils.setVisibility(emailLayout, View.VISIBLE);
            }
        } else {
            // With no stored address, the receipt address from the "receiptEmail" extra is
            // offered. The switch stays unchecked, so the address is not saved unless the user
            // turns it on.
            String receiptEmail = getIntent().getStringExtra("receiptEmail");
            emailLayout.getEditText().setText(receiptEmail);
            emailSwitch.setChecked(false);
        }

        // Enter or Done in the address field runs onEditorAction.
        emailLayout.getEditText().setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }
}
