/*
 * Runs the SwissPass screens under Robolectric with a backend started once for the class. A single
 * test walks the whole flow: registering a card after first being refused, seeing the card listed,
 * storing the confirm-for-purchase switch, and rebuilding the screen while its options sheet is
 * open. The two helpers set and read the text field inside a TextInputLayout.
 */
package com.albedor.android.wemlin.tickets.ui.swisspass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;
import com.google.android.material.textfield.TextInputLayout;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import swisspass.SwissPassStore;

@RunWith(RobolectricTestRunner.class)
public class SwissPassActivityTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Register a card (a bad number refused first), see it listed, store the confirm-for-purchase switch. */
    @Test
    public void registerCardThenConfirmSwitchStored() throws Exception {
        // Starts the app from the launcher before the SwissPass store is fetched from the
        // application.
        BuyTestSupport.startFromLauncher();
        SwissPassStore store = TicketsApplication.instance().getSwissPassApi();
        // setup takes the activity through create, start and resume, so its views are ready to
        // inspect.
        ActivityController<SwissPassActivity> passScreen = Robolectric.buildActivity(SwissPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SwissPassActivity.class)).setup();
        SwissPassActivity pass = passScreen.get();
        assertEquals(View.VISIBLE, pass.findViewById(ViewIds.changeOrderSwissPassNotRegisteredHolder).getVisibility());

        pass.findViewById(ViewIds.changeTicketRegisterSwissPass).performClick();
        // The register screen is built from the intent the pass screen actually started.
        Intent started = shadowOf(pass).getNextStartedActivity();
        ActivityController<RegisterSwissPassActivity> registerScreen =
                Robolectric.buildActivity(RegisterSwissPassActivity.class, started).setup();
        RegisterSwissPassActivity register = registerScreen.get();
        // The pass screen is paused while the register screen is in front, and is resumed further
        // down.
        passScreen.pause();
        type(register, ViewIds.registerSwissPassName, "Anna Muster");
        type(register, ViewIds.registerSwissPassNumber, "12345678");
        register.findViewById(ViewIds.registerSwissPassRegisterButton).performClick();
        // An eight-digit number is refused with a dialog, and the register screen stays open.
        Dialog refused = BuyTestSupport.awaitDialog();
        assertFalse("a bad number is refused", register.isFinishing());
        ((androidx.appcompat.app.AlertDialog) refused).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        BuyTestSupport.idle(100);
        // Confirming the dialog clears the refused number.
        assertEquals("bad number cleared", "", text(register, ViewIds.registerSwissPassNumber));

        type(register, ViewIds.registerSwissPassNumber, "123456789");
        // Nine digits are shown in groups of three but stored as plain digits, as the store check
        // below shows.
        assertEquals("123-456-789", text(register, ViewIds.registerSwissPassNumber));
        register.findViewById(ViewIds.registerSwissPassRegisterButton).performClick();
        assertTrue(register.isFinishing());
        // The register screen is torn down before the pass screen resumes, which is the order
        // Android would use.
        registerScreen.pause().stop().destroy();
        assertEquals("123456789", store.getCard().getNumber());

        passScreen.resume();
        BuyTestSupport.idle(100);
        // On resume, the pass screen switches to its registered layout and shows the stored name
        // and number.
        assertEquals(View.VISIBLE, pass.findViewById(ViewIds.changeOrderSwissPassRegisteredHolder).getVisibility());
        assertEquals("Anna Muster", ((TextView) pass.findViewById(ViewIds.changeOrderSwissPassName)).getText().toString());
        assertEquals("123456789", ((TextView) pass.findViewById(ViewIds.changeOrderSwissPassNumber)).getText().toString());

        SwitchSettingItemView confirm = pass.findViewById(ViewIds.switchConfirmForPurchase);
        confirm.findViewById(ViewIds.msSwitch).performClick();
        // The store is checked after the pause, once the switch value has been stored.
        passScreen.pause();
        assertTrue(store.isConfirmForPurchase());

        // The options sheet is open when the screen is rebuilt (e.g. turned): the screen comes
        // back, and the rebuilt sheet, which has lost its listener, closes.
        passScreen.resume();
        pass.findViewById(ViewIds.changeOrderEditSwissPassButton).performClick();
        BuyTestSupport.idle(100);
        assertNotNull(pass.getSupportFragmentManager().findFragmentByTag("ListBottomSheet"));
        passScreen.recreate();
        BuyTestSupport.idle(100);
        assertNull(passScreen.get().getSupportFragmentManager().findFragmentByTag("ListBottomSheet"));
        assertEquals(View.VISIBLE, passScreen.get().findViewById(ViewIds.changeOrderSwissPassRegisteredHolder).getVisibility());
    }

    /**
     * Puts the text into the EditText inside the TextInputLayout with the given id.
     */
    private static void type(RegisterSwissPassActivity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private static String text(RegisterSwissPassActivity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText().getText().toString();
    }
}
