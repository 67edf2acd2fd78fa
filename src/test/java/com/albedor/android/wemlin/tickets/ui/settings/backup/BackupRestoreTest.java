/*
 * Runs the backup and restore flow: phone number, SMS code, and the screen that follows.
 * enterPhoneAndCode types a number, continues, types the code the backend last sent (read with
 * lastSmsCode) into the PinView, and returns the intent of the screen expected next. For the
 * restore test, a second device id sets up a paid multi-ride card and a backup through postAs; the
 * card is then restored here, and each side's listTickets shows where the card went. The
 * wrong-code test types a code one away from the right one.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static tickets.ui.TicketTestSupport.*;

import android.content.Intent;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        keepLog();
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Phone number, then the SMS code: the backup is set up and the settings tab opens. */
    @Test
    public void backupWithPhoneAndSmsCode() throws Exception {
        startFromLauncher();
        Intent next = enterPhoneAndCode("+41 79 123 45 67", false, MainActivity.class);
        // After a backup is set up, MainActivity is asked through this extra to open on its
        // settings fragment.
        assertTrue(next.getBooleanExtra("startSettingsFragment", false));
        assertTrue(TicketsApplication.instance().getBackupManager().hasBackup());
    }

    /** A backup made on another device is restored here: its card moves to this device. */
    @Test
    public void restoreOnAnotherDevice() throws Exception {
        startFromLauncher();
        // Orders one multi-ride short-trip card as "old-phone" and keeps its orderRefNumber. That
        // reference is then passed to confirmPayment.
        String ref = field(postAs("old-phone", "orderTickets", "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1",
                "multiRide", "true"), "orderRefNumber");
        backend.confirmPayment(ref);
        // old-phone sets up its backup with the same number the restore below types in, written
        // here without spaces.
        postAs("old-phone", "generateOtp", "mobilePhone", "+41791112233");
        postAs("old-phone", "verifyOtp", "otp", lastSmsCode());

        // With restore set to true, the code leads to BackupRestoreActivity instead of
        // MainActivity.
        Intent next = enterPhoneAndCode("+41 79 111 22 33", true, BackupRestoreActivity.class);
        BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class, next).setup().get();
        restore.findViewById(ViewIds.backupRestore3button).performClick();
        assertTrue("restored", waitFor(() -> dialogText().contains("restored")));
        // The card's reference now shows in this device's list and no longer in old-phone's.
        assertTrue(post("listTickets").contains(ref));
        assertFalse(postAs("old-phone", "listTickets").contains(ref));
    }

    /** A wrong SMS code is refused: the stand-in's error shows under the code, and no backup is set up. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        startFromLauncher();
        BackupRestorePhoneInputActivity input = Robolectric.buildActivity(BackupRestorePhoneInputActivity.class).setup().get();
        ((TextInputLayout) input.findViewById(ViewIds.etPhoneInput)).getEditText().setText("+41 79 444 55 66");
        input.onContinueClick(null);
        BackupRestoreOtpActivity otp = Robolectric.buildActivity(BackupRestoreOtpActivity.class,
                nextStarted(input, BackupRestoreOtpActivity.class)).setup().get();
        PinView pin = otp.findViewById(ViewIds.pinInput);
        String right = lastSmsCode();
        // The wrong code is the right one plus one, wrapped to four digits. For example, 0042
        // becomes 0043 and 9999 becomes 0000, so it always differs from the right code. This
        // relies on the code being numeric.
        pin.inputField.setText(String.format("%04d", (Integer.parseInt(right) + 1) % 10_000));
        assertTrue("error shown", waitFor(() -> "Wrong code".contentEquals(pin.errorView.getText())));
        // The pin input stays enabled after the refusal, so another code can be typed.
        assertTrue(pin.isEnabled());
        assertFalse(TicketsApplication.instance().getBackupManager().hasBackup());
    }

    /** Types the number, continues, types the SMS code; returns the screen started after the code. */
    private Intent enterPhoneAndCode(String phone, boolean restore, Class<?> after) throws Exception {
        // The restore extra decides which screen follows the code: BackupRestoreActivity when
        // true, MainActivity when false.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BackupRestorePhoneInputActivity.class)
                .putExtra("restore", restore);
        BackupRestorePhoneInputActivity input = Robolectric.buildActivity(BackupRestorePhoneInputActivity.class, start)
                .setup().get();
        ((TextInputLayout) input.findViewById(ViewIds.etPhoneInput)).getEditText().setText(phone);
        // Called directly with a null view instead of through a button click.
        input.onContinueClick(null);
        Intent otpIntent = nextStarted(input, BackupRestoreOtpActivity.class);
        assertNotNull("code screen", otpIntent);

        BackupRestoreOtpActivity otp = Robolectric.buildActivity(BackupRestoreOtpActivity.class, otpIntent).setup().get();
        PinView pin = otp.findViewById(ViewIds.pinInput);
        // Only the text is set and no confirm click follows, so typing the full code alone must
        // move the flow on to the next screen.
        pin.inputField.setText(lastSmsCode());
        Intent next = nextStarted(otp, after);
        assertNotNull(after.getSimpleName() + " after the code", next);
        return next;
    }
}
