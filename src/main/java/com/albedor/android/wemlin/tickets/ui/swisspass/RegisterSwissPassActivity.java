/*
 * Lets the user enter the owner name and card number of a SwissPass card and stores them through
 * the SwissPassStore held by the application. onCreate binds the two input layouts and the button,
 * fills them from a stored card if there is one, and attaches a formatter to the number field.
 * validate checks for a name, then for a number, then whether the number is valid. The button
 * finishes on success or shows a message that moves focus to the failing field. Saving happens in
 * onPause, so a successful finish() leads to the card being saved there.
 */
package com.albedor.android.wemlin.tickets.ui.swisspass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import app.main.BaseToolbarActivity;
import app.main.FocusOnDismissListener;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.MessageUtils;
import formatting.SwissPassNumberFormatter;
import swisspass.SwissPassCard;
import swisspass.SwissPassStore;

public class RegisterSwissPassActivity extends BaseToolbarActivity {

    public TextInputLayout nameLayout;
    public TextInputLayout numberLayout;
    public Button registerButton;


    public SwissPassStore cardStore;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_register_swiss_pass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.swiss_pass_title);
        nameLayout = (TextInputLayout) findViewById(ViewIds.registerSwissPassName);
        numberLayout = (TextInputLayout) findViewById(ViewIds.registerSwissPassNumber);
        registerButton = (Button) findViewById(ViewIds.registerSwissPassRegisterButton);

        cardStore = TicketsApplication.instance().getSwissPassApi();
        numberLayout.getEditText().addTextChangedListener(new SwissPassNumberFormatter());

        fillFields();

        TicketsApplication.instance().getTicketsRetrofit().trackScreen("SwissPass");
    }

    public final String getNameText() {
        return nameLayout.getEditText().getText().toString();
    }

    public final String getNumberText() {
        // Dashes are removed, so validation and storage both see the bare number; for example
        // "12-34" becomes "1234".
        return numberLayout.getEditText().getText().toString().replace("-","");
    }

    private void fillFields() {
        SwissPassCard card = cardStore.getCard();
        nameLayout.getEditText().setText(card != null ? card.getName() : "");
        numberLayout.getEditText().setText(card != null ? card.getNumber() : "");
        // With a stored card the button reads as an update; otherwise it keeps the label from the
        // layout.
        if (card != null) {
            registerButton.setText(StringRes.update_swiss_pass_card);
        }
    }

    public void onRegisterButtonClick(View view) {
        ValidationError error = validate();
        if (error == null) {
            finish();
            return;
        }
        showValidationError(error);
    }

    public final void showValidationError(ValidationError error) {
        if (error == ValidationError.nameMissing) {
            MessageUtils.showTitledMessageWithListener(RegisterSwissPassActivity.this, null, getString(StringRes.swiss_pass_owner_name_required), new FocusOnDismissListener(nameLayout));
        } else if (error == ValidationError.numberMissing) {
            MessageUtils.showTitledMessageWithListener(RegisterSwissPassActivity.this, null, getString(StringRes.swiss_pass_ckm_number_required), new FocusOnDismissListener(numberLayout));
        } else if (error == ValidationError.numberInvalid) {
            MessageUtils.showTitledMessageWithListener(RegisterSwissPassActivity.this, null, getString(StringRes.invalid_swiss_pass_ckm_number),
                    new FocusOnDismissListener(numberLayout, new Runnable() {
                        @Override
                        public void run() {
                            numberLayout.getEditText().setText(null);
                        }
                    }));
        }
    }

    public enum ValidationError {
        nameMissing,
        numberMissing,
        numberInvalid;
    }
    public final ValidationError validate() {
        String name = getNameText();
        String number = getNumberText();
        // The checks run in a fixed order and the first failure is returned: with both fields
        // empty the result is nameMissing, and null means all three checks passed.
        return TextUtils.isEmpty(name) ? ValidationError.nameMissing : TextUtils.isEmpty(number) ? ValidationError.numberMissing : !SwissPassStore.isValidNumber(number) ? ValidationError.numberInvalid : null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause, not only after the button is pressed; invalid or incomplete input
        // is not saved, and in that case the screen tracking is not ended.
        if (validate() == null) {
            cardStore.save(new SwissPassCard(getNameText(), getNumberText()));
            TicketsApplication.instance().getTicketsRetrofit().endScreen();
        }

    }

}
