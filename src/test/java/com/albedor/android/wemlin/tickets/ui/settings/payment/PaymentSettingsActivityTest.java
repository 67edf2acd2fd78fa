package com.albedor.android.wemlin.tickets.ui.settings.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.settings.SettingsTestSupport;
import com.google.android.material.textfield.TextInputLayout;

import ch.datatrans.payment.api.TransactionRegistry;
import ch.datatrans.payment.api.TransactionSuccess;
import ch.datatrans.payment.paymentmethods.CardExpiryDate;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;
import ch.datatrans.payment.paymentmethods.SavedCard;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage3.PaymentMethodStorage2;
import app.tiles.FavoriteBase;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsActivityTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SettingsTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Register a card through the payment SDK, make it the default, switch always-prompt on, delete it. */
    @Test
    public void registerDefaultPromptDelete() throws Exception {
        SettingsTestSupport.startHome();
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        View empty = screen.findViewById(ViewIds.list_empty);
        assertTrue("nothing registered yet", SettingsTestSupport.await(() -> empty.getVisibility() == View.VISIBLE));

        register(screen, "alias-41", "411111xxxxxx1111");
        register(screen, "alias-42", "424242xxxxxx4242");
        LinearLayout list = screen.findViewById(ViewIds.paymentMethodList);
        assertTrue("registered cards listed", SettingsTestSupport.await(() -> list.getChildCount() == 2));
        assertTrue(storage.getAliases().containsKey("alias-42"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("the first card is the default", "alias-41", defaultAlias(storage));
        View row = rowShowing(list, "4242");

        CompoundButton makeDefault = row.findViewById(ViewIds.paymentMethodItemDefaultMethod);
        makeDefault.performClick();
        assertTrue("default stored", SettingsTestSupport.await(() -> "alias-42".equals(defaultAlias(storage))));
        assertTrue("shown as default", makeDefault.isChecked());
        assertFalse(((CompoundButton) rowShowing(list, "1111").findViewById(ViewIds.paymentMethodItemDefaultMethod)).isChecked());

        screen.findViewById(ViewIds.paymentSettingsPromptContainer).findViewById(ViewIds.msSwitch).performClick();
        assertTrue(storage.isAlwaysPromptForPaymentMethod());

        row.findViewById(ViewIds.btnMenu).performClick();
        SettingsTestSupport.idle(100);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ListBottomSheet");
        RecyclerView items = sheet.getDialog().findViewById(ViewIds.recyclerView);
        SettingsTestSupport.idle(100);
        items.getChildAt(1).performClick();
        AlertDialog confirm = (AlertDialog) SettingsTestSupport.awaitDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("card deleted", SettingsTestSupport.await(() -> list.getChildCount() == 1));
        assertFalse(storage.getAliases().containsKey("alias-42"));
    }

    /** The payment password: a mismatched confirmation is refused; once set, only the right password removes it. */
    @Test
    public void paymentPasswordRemovedOnlyWithIt() throws Exception {
        SettingsTestSupport.startHome();
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        View passwordSwitch = screen.findViewById(ViewIds.registerPasswordSwitch).findViewById(ViewIds.msSwitch);
        passwordSwitch.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.registerPassHolder).getVisibility());
        EditText password = ((TextInputLayout) screen.findViewById(ViewIds.registerPassEditText)).getEditText();
        EditText confirmation = ((TextInputLayout) screen.findViewById(ViewIds.registerPassConfirmEditTex)).getEditText();
        password.setText("geheim1");
        confirmation.setText("geheim2");
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse("mismatch refused", storage.hasPassword());
        confirmation.setText("geheim1");
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(storage.hasPassword());

        passwordSwitch.performClick();
        AlertDialog ask = (AlertDialog) SettingsTestSupport.awaitDialog();
        EditText entered = ((TextInputLayout) ask.findViewById(ViewIds.passwordDialogPasswordEditText)).getEditText();
        entered.setText("falsch");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestSupport.idle(100);
        assertTrue("wrong password keeps it", storage.hasPassword() && ask.isShowing());
        entered.setText("geheim1");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestSupport.idle(100);
        assertFalse(storage.hasPassword());
        assertFalse(ask.isShowing());
    }

    /** Registers a card as the user does: the button, the backend's token, the payment SDK's saved card. */
    private static void register(PaymentSettingsActivity screen, String alias, String maskedNumber) throws Exception {
        TransactionRegistry.setNextResult(new TransactionSuccess(new SavedCard(PaymentMethodType.VISA,
                alias, new CardExpiryDate(12, 2031), maskedNumber, "Anna Muster")));
        screen.findViewById(ViewIds.settingsRegisterPaymentMethod).performClick();
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        assertTrue("card stored", SettingsTestSupport.await(() -> {
            try {
                return storage.getAliases().containsKey(alias);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    private static View rowShowing(LinearLayout list, String digits) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ViewIds.paymentMethodItemDisplayData)).getText().toString().contains(digits)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + digits);
    }

    private static String defaultAlias(PaymentMethodStorage2 storage) {
        try {
            FavoriteBase entry = (FavoriteBase) storage.getAliases().get("defaultAliasData");
            return entry == null ? null : entry.getStationName();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
