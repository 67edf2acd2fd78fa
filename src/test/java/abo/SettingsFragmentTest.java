/*
 * Robolectric tests of the settings tab and of two screens reached from it, run against one
 * backend shared by every test in the class. eachEntryOpensItsScreen starts the app from the
 * launcher, switches to the settings tab, and for every entry checks through assertOpens that the
 * expected activity is requested and really starts. aboutAndTermsShowTheirTexts builds the About
 * and Terms screens directly and checks the text they display.
 */
package abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.AboutActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.settings.TermsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.multicard.MulticardSettings;
import com.albedor.android.wemlin.tickets.ui.settings.TileSettingsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.backup.BackupRestorePhoneInputActivity;
import com.albedor.android.wemlin.tickets.ui.settings.payment.PaymentSettingsActivity;
import com.albedor.android.wemlin.tickets.ui.swisspass.SwissPassActivity;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.R;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The settings tab: every entry opens its own screen. */
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity home = BuyTestSupport.startFromLauncher();
        home.findViewById(ViewIds.tabSettings).performClick();
        BuyTestSupport.idle(200);
        // The empty loop drains every start intent queued so far; otherwise the first assertOpens
        // could read an earlier intent and fail its class check.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // onboarding and the like are other tests' matter
        }
        Fragment tab = home.getSupportFragmentManager().findFragmentById(ViewIds.buyContainer);
        // instanceof is false for null, so a missing fragment fails here with a message instead of
        // a later NullPointerException on getView.
        assertTrue("settings tab shown", tab instanceof SettingsFragment);
        View view = tab.getView();

        // All calls click on the same tab view, and because assertOpens consumes the intent it
        // checks, each call only sees the intent of its own click.
        assertOpens(home, view, ViewIds.settingsPassengerSettingsButton, ChangeOrderActivity.class);
        assertOpens(home, view, R.id.settingsSwissPassButton, SwissPassActivity.class);
        assertOpens(home, view, R.id.settingsMultiRideCardsButton, MulticardSettings.class);
        assertOpens(home, view, ViewIds.settingsPaymentSettingsButton, PaymentSettingsActivity.class);
        // Both payment entries lead to PaymentSettingsActivity.
        assertOpens(home, view, ViewIds.settingsRegisterPaymentMethod, PaymentSettingsActivity.class);
        assertOpens(home, view, ViewIds.aboutApp, AboutActivity.class);
        assertOpens(home, view, ViewIds.termsAndConditions, TermsActivity.class);
        assertOpens(home, view, ViewIds.settingsTicketSettingsButton, TileSettingsActivity.class);
        // The default given to getBooleanExtra is the opposite of the expected value, so a missing
        // "restore" extra fails: backup has to pass false explicitly and restore has to pass true.
        assertEquals(false, assertOpens(home, view, ViewIds.settingsBackup, BackupRestorePhoneInputActivity.class)
                .getBooleanExtra("restore", true));
        assertEquals(true, assertOpens(home, view, ViewIds.settingsRestore, BackupRestorePhoneInputActivity.class)
                .getBooleanExtra("restore", false));
    }

    /** About shows its text and the version, Terms its page, both from the bundled HTML. */
    @Test
    public void aboutAndTermsShowTheirTexts() {
        // setupActivity drives the activity through create, start and resume, so its views are
        // filled before they are read.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        String text = ((TextView) about.findViewById(ViewIds.aboutWebViewHolder)).getText().toString();
        assertTrue(text, text.contains("public-transport tickets"));
        // The displayed version has to equal the application's version name exactly, with no
        // prefix or suffix.
        assertEquals(TicketsApplication.instance().getVersionName(),
                ((TextView) about.findViewById(ViewIds.textVersion)).getText().toString());

        TermsActivity terms = Robolectric.setupActivity(TermsActivity.class);
        // The WebView shadow records the last loadDataWithBaseURL call, so the check reads the
        // HTML handed to the view, not rendered output.
        String page = shadowOf((WebView) terms.findViewById(ViewIds.termsWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Terms and conditions"));
    }

    /**
     * Clicks one entry, checks that the next started intent targets the expected activity, starts
     * that activity with the intent and returns it so the caller can check its extras.
     */
    private Intent assertOpens(MainActivity home, View tab, int buttonId, Class<?> screen) {
        tab.findViewById(buttonId).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // A click that starts nothing leaves the queue empty, which gives null here.
        assertNotNull("nothing opened", started);
        // Class names are compared because the intent carries only the component name, not a
        // Class.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // the screen really starts
        BuyTestSupport.open(screen.asSubclass(android.app.Activity.class), started);
        return started;
    }
}
