/*
 * Drives the payment settings screen under Robolectric against a backend and payment server that
 * are started once per class. Cards are registered through the payment SDK's sheet. Results are
 * read back both from the screen's views and from PaymentMethodStorage2, where each registered
 * card is a key of getAliases() and the default is kept under a separate "defaultAliasData" entry.
 * The helpers join these two views of the data: register returns the alias a registration added,
 * rowShowing finds a list row by its digits, and defaultAlias reads which alias is stored as the
 * default. Further tests cover a declined registration, refused card numbers and the payment
 * password.
 */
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

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.google.android.material.textfield.TextInputLayout;

import ch.datatrans.payment.bottomsheet.PaymentSheetTestSupport;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage3.PaymentMethodStorage2;
import app.tiles.FavoriteBase;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import payment.ui.resources.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsActivityTest {

    /**
     * Shared by all tests in the class; created in startBackend and stopped in stopBackend.
     */
    private static BackendStandIn backend;
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
        // The payment server is started with the backend it is given, so the backend must exist
        // first; stopBackend stops them in reverse order.
        paymentServer = PaymentServerStandIn.start(backend);
    }

    @AfterClass
    public static void stopBackend() {
        paymentServer.stop();
        backend.stop();
    }

    /** Register a card through the payment SDK, make it the default, switch always-prompt on, delete it. */
    @Test
    public void registerDefaultPromptDelete() throws Exception {
        BuyTestSupport.startFromLauncher();
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        View empty = screen.findViewById(ViewIds.list_empty);
        // The empty view becomes visible asynchronously, hence the polling wait instead of a
        // direct check.
        assertTrue("nothing registered yet", BuyTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));

        // Makes the payment server accept the registrations that follow.
        PaymentServerStandIn.setPay(true);
        // Two different cards give the list two rows, so the default can be moved; the card
        // registered first becomes the default, as the check below shows.
        String first = register(screen, "4111111111111111");
        String second = register(screen, PaymentSheetTestSupport.VISA);
        LinearLayout list = screen.findViewById(ViewIds.paymentMethodList);
        assertTrue("registered cards listed", BuyTestSupport.waitFor(() -> list.getChildCount() == 2));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("the first card is the default", first, defaultAlias(storage));
        // The row showing 4242 is the second card's, since the first number ends in 1111.
        View row = rowShowing(list, "4242");

        CompoundButton makeDefault = row.findViewById(ViewIds.paymentMethodItemDefaultMethod);
        makeDefault.performClick();
        // Storage changes asynchronously after the click, so the stored default is polled before
        // the checkbox states are compared.
        assertTrue("default stored", BuyTestSupport.waitFor(() -> second.equals(defaultAlias(storage))));
        assertTrue("shown as default", makeDefault.isChecked());
        assertFalse(((CompoundButton) rowShowing(list, "1111").findViewById(ViewIds.paymentMethodItemDefaultMethod)).isChecked());

        // The always-prompt switch is read from storage right after the click, without waiting.
        screen.findViewById(ViewIds.paymentSettingsPromptContainer).findViewById(ViewIds.msSwitch).performClick();
        assertTrue(storage.isAlwaysPromptForPaymentMethod());

        // A freshly built screen must show both cards and the new default from storage, not from
        // the first screen's views.
        PaymentSettingsActivity reopened = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        LinearLayout kept = reopened.findViewById(ViewIds.paymentMethodList);
        assertTrue("kept when reopened", BuyTestSupport.waitFor(() -> kept.getChildCount() == 2));
        assertTrue(((CompoundButton) rowShowing(kept, "4242").findViewById(ViewIds.paymentMethodItemDefaultMethod)).isChecked());

        // Deletion goes through the row's menu: a bottom sheet tagged "ListBottomSheet" whose item
        // at index 1 is tapped, then a confirmation dialog.
        row.findViewById(ViewIds.btnMenu).performClick();
        BuyTestSupport.idle(100);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ListBottomSheet");
        RecyclerView items = sheet.getDialog().findViewById(ViewIds.recyclerView);
        // The sheet's RecyclerView lays out its items on the looper, so it is idled before
        // getChildAt(1) is used.
        BuyTestSupport.idle(100);
        items.getChildAt(1).performClick();
        AlertDialog confirm = (AlertDialog) BuyTestSupport.awaitDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row count is read from the original screen, because the deletion was started there.
        assertTrue("card deleted", BuyTestSupport.waitFor(() -> list.getChildCount() == 1));
        assertFalse(storage.getAliases().containsKey(second));
    }

    /** The payment server declines: the sheet tells the registration failed, the app shows why, nothing is stored. */
    @Test
    public void declinedRegistrationShown() throws Exception {
        BuyTestSupport.startFromLauncher();
        // The payment server now declines registrations.
        PaymentServerStandIn.setPay(false);
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        screen.findViewById(ViewIds.settingsRegisterPaymentMethod).performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.openSheet(screen);
        PaymentSheetTestSupport.submitCard(sheet, PaymentSheetTestSupport.VISA, "12/31", "123");
        // The sheet reports the failure first; only after its dialog is confirmed does the sheet
        // finish and the settings screen show its own dialog with the reason.
        assertTrue(BuyTestSupport.waitFor(() -> BuyTestSupport.dialogText().contains("Registration failed")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("sheet closed", BuyTestSupport.waitFor(sheet::isFinishing));
        assertTrue("reason shown", BuyTestSupport.waitFor(() -> BuyTestSupport.dialogText().contains("declined")));
        // A declined registration must leave no alias in storage.
        assertTrue(TicketsApplication.instance().getTicketRequestService().getAliases().isEmpty());
    }

    /** The form's checks: a number failing the Luhn check, or of no known brand, is refused; the payment server gets no card. */
    @Test
    public void invalidCardRefusedBeforeSending() throws Exception {
        BuyTestSupport.startFromLauncher();
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        screen.findViewById(ViewIds.settingsRegisterPaymentMethod).performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.openSheet(screen);
        // Counts the requests the payment server has already seen, so the final check proves the
        // refused cards sent nothing new.
        int before = paymentServer.requests().size();
        // A 16-digit number whose last digit breaks the Luhn check; the form shows "Incorrect
        // number".
        PaymentSheetTestSupport.submitCard(sheet, "4242424242424241", "12/31", "123");
        BuyTestSupport.idle(500);
        TextView error = sheet.findViewById(R.id.dtpl_card_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Incorrect number", error.getText().toString());
        // A number of no known brand; the same error view now shows a different message.
        PaymentSheetTestSupport.submitCard(sheet, "9999999999999995", "12/31", "123");
        BuyTestSupport.idle(500);
        assertEquals("The card is not valid.", error.getText().toString());
        // Neither submission reached the payment server.
        assertEquals(before, paymentServer.requests().size());
    }

    /** The payment password: a mismatched confirmation is refused; once set, only the right password removes it. */
    @Test
    public void paymentPasswordRemovedOnlyWithIt() throws Exception {
        BuyTestSupport.startFromLauncher();
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        PaymentSettingsActivity screen = Robolectric.buildActivity(PaymentSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSettingsActivity.class)).setup().get();
        // The switch inside the registerPasswordSwitch item starts setting a password and, once
        // one is stored, starts removing it.
        View passwordSwitch = screen.findViewById(ViewIds.registerPasswordSwitch).findViewById(ViewIds.msSwitch);
        passwordSwitch.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.registerPassHolder).getVisibility());
        EditText password = ((TextInputLayout) screen.findViewById(ViewIds.registerPassEditText)).getEditText();
        EditText confirmation = ((TextInputLayout) screen.findViewById(ViewIds.registerPassConfirmEditTex)).getEditText();
        password.setText("geheim1");
        confirmation.setText("geheim2");
        // The Done action on the confirmation field submits the pair; a mismatch leaves storage
        // without a password.
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse("mismatch refused", storage.hasPassword());
        confirmation.setText("geheim1");
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(storage.hasPassword());

        // With a password set, switching off opens a dialog that asks for it.
        passwordSwitch.performClick();
        AlertDialog ask = (AlertDialog) BuyTestSupport.awaitDialog();
        EditText entered = ((TextInputLayout) ask.findViewById(ViewIds.passwordDialogPasswordEditText)).getEditText();
        entered.setText("falsch");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BuyTestSupport.idle(100);
        // A wrong password leaves both the stored password and the dialog in place, so the same
        // dialog and field are used for the second try.
        assertTrue("wrong password keeps it", storage.hasPassword() && ask.isShowing());
        entered.setText("geheim1");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BuyTestSupport.idle(100);
        assertFalse(storage.hasPassword());
        assertFalse(ask.isShowing());
    }

    /** Registers a card as the user does: the button, the backend's token, the card in the payment sheet; the new alias. */
    private static String register(PaymentSettingsActivity screen, String number) throws Exception {
        // Alias keys are snapshotted before registering; the new alias is the key that appears
        // afterward.
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        // Copied into its own set, so the snapshot stays fixed whatever storage does later.
        java.util.Set<Object> before = new java.util.HashSet<>(storage.getAliases().keySet());
        screen.findViewById(ViewIds.settingsRegisterPaymentMethod).performClick();
        PaymentSheetTestSupport.submitCard(PaymentSheetTestSupport.openSheet(screen), number, "12/31", "123");
        // The one-element array lets the lambda hand the found key out, since a lambda can capture
        // only effectively final variables.
        Object[] added = new Object[1];
        assertTrue("card stored", BuyTestSupport.waitFor(() -> {
            try {
                // Skips "defaultAliasData", which lives in the same map but is the default marker,
                // not a card; if several new keys appeared, findFirst takes whichever the stream
                // yields first.
                storage.getAliases().keySet().stream().filter(k -> !before.contains(k) && !"defaultAliasData".equals(k))
                        .findFirst().ifPresent(k -> added[0] = k);
                return added[0] != null;
            } catch (Exception e) {
                // The wait lambda cannot throw checked exceptions, so a storage failure is
                // rethrown as an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        }));
        return (String) added[0];
    }

    /**
     * Returns the first row whose display text contains the digits; it throws instead of returning
     * null, so a missing card fails with its digits in the message.
     */
    private static View rowShowing(LinearLayout list, String digits) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ViewIds.paymentMethodItemDisplayData)).getText().toString().contains(digits)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + digits);
    }

    /**
     * Reads the default marker, a FavoriteBase stored under "defaultAliasData" whose
     * getStationName() holds the default alias; returns null when no default is stored.
     */
    private static String defaultAlias(PaymentMethodStorage2 storage) {
        try {
            FavoriteBase entry = (FavoriteBase) storage.getAliases().get("defaultAliasData");
            return entry == null ? null : entry.getStationName();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
