/*
 * Walks one RatingPrompt through its whole schedule on a started app. Between calls it changes the
 * stored action score and the dismissal date and version kept in preferences. Each check goes
 * through shows, which forgets the last remembered dialog, calls show and reports whether a new
 * dialog is showing. click then presses a button of that dialog, so it must always follow shows.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.TicketsApplication;
import app.storage.PreferenceStore;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The prompt's rules: 20 points first; then 60 days after "Later"; after rating 360 days, or 180 with a new version. */
    @Test
    public void promptRules() throws Exception {
        MainActivity home = BuyTestSupport.startFromLauncher();
        RatingStorage storage = TicketsApplication.instance().getRatingStorage();
        PreferenceStore prefs = TicketsApplication.instance().getPreferences();
        RatingPrompt prompt = new RatingPrompt(home);
        // Brings the score to exactly 19 from whatever the start left: a score of 4 gets 15 added.
        storage.addActionScore(19 - storage.getActionScore());
        assertFalse("below 20 points", shows(prompt));

        storage.addActionScore(1);
        assertTrue("never asked before", shows(prompt));
        click(DialogInterface.BUTTON_NEGATIVE); // Later
        // Twenty points would be enough on their own, so the false answer below is due to the
        // fresh "Later".
        storage.addActionScore(20);
        assertFalse("just put off", shows(prompt));

        // Dates are stored as yyyy-MM-dd text, so the date is written in that form, 60 days back.
        prefs.putString("rating.lastDismissedDate", daysAgo(60));
        assertTrue("60 days after Later", shows(prompt));
        assertEquals("showing starts the count again", 0, storage.getActionScore());
        click(DialogInterface.BUTTON_POSITIVE); // Rate
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(home.getPackageName()));

        // Showing reset the score to 0, so 20 is added again to meet the score rule and leave only
        // the date rule deciding.
        storage.addActionScore(20);
        // 200 days lies between the 180-day and 360-day waits, so the version alone decides the
        // next two answers.
        prefs.putString("rating.lastDismissedDate", daysAgo(200));
        assertFalse("rated: same version waits 360 days", shows(prompt));
        // Any stored version that differs from the installed one counts as a new version.
        prefs.putString("rating.lastDismissedAppVersion", "0.0-older");
        assertTrue("rated: a new version waits 180 days", shows(prompt));
    }

    /**
     * Set by shows and read by click; null when the last call to show opened no dialog.
     */
    private AlertDialog shown;

    private boolean shows(RatingPrompt prompt) {
        // Clears the dialog Robolectric remembers, so a dialog from an earlier call is not
        // mistaken for a new one.
        ShadowDialog.reset();
        prompt.show();
        shown = (AlertDialog) ShadowDialog.getLatestDialog();
        return shown != null && shown.isShowing();
    }

    /** Clicks a button of the prompt shown last. */
    private void click(int button) {
        shown.getButton(button).performClick();
        BuyTestSupport.idle(50);
    }

    private static String daysAgo(int days) {
        // Uses the device's default time zone, the same clock the prompt compares against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }
}
