/*
 * Starts MainActivity from the launcher and checks the screens it opens without any user action.
 * The onboarding test finds the onboarding intent among those started, clicks through it, then
 * starts the home screen again to check that onboarding is not queued a second time. The message
 * test uses startAndAwaitMessage on each start to read the dialog carrying the backend's message,
 * and checks how Later and Close change whether that dialog comes back. Both tests rely on state
 * that carries over between starts within the same test.
 */
package com.albedor.android.wemlin.tickets.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.albedor.android.wemlin.tickets.ui.onboarding.OnboardingActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** The screens the home screen puts up by itself at start: onboarding and the backend's messages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartScreensTest {

    /**
     * One instance serves every test in the class: it is started before the first test and stopped
     * after the last.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void onboardingShownOnceUntilFinished() throws Exception {
        MainActivity home = BuyTestSupport.startFromLauncher();
        Intent started;
        // Skips started intents until one names OnboardingActivity. If none does, started ends up
        // null and open receives null.
        do {
            started = BuyTestSupport.nextStarted(home, null);
        } while (started != null && !String.valueOf(started.getComponent()).contains("OnboardingActivity"));
        OnboardingActivity onboarding = BuyTestSupport.open(OnboardingActivity.class, started);
        // Clicks the finish button up to ten times, idling 500 ms after each click so multi-page
        // onboarding can advance. The loop stops as soon as the activity is finishing.
        for (int page = 0; page < 10 && !onboarding.isFinishing(); page++) {
            onboarding.findViewById(app.resources2.ViewIds.finishButton).performClick();
            BuyTestSupport.idle(500);
        }
        assertTrue("finish button ends onboarding", onboarding.isFinishing());

        MainActivity again = BuyTestSupport.startFromLauncher();
        BuyTestSupport.idle(500);
        // Checks every intent queued by the second start; none may name OnboardingActivity.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse("onboarding not shown again", String.valueOf(next.getComponent()).contains("OnboardingActivity"));
        }
    }

    /** "Later" keeps the message for the next start; "Close" marks it read for good. */
    @Test
    public void messageShownUntilClosed() throws Exception {
        AlertDialog message = startAndAwaitMessage();
        assertNotNull("message shown at start", message);
        assertEquals("Tickets are now also available as multi-ride cards.",
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Later
        BuyTestSupport.idle(100);
        assertFalse(message.isShowing());

        // The second start must show the same message again, because Later did not mark it read.
        AlertDialog again = startAndAwaitMessage();
        assertNotNull("shown again after Later", again);
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Close
        BuyTestSupport.idle(100);

        // On the third start the wait for a dialog times out. The result of waitFor is not
        // checked, so the helper returns null, which is what this assertion expects.
        assertEquals("not shown once closed", null, startAndAwaitMessage());
    }

    private AlertDialog startAndAwaitMessage() throws Exception {
        // Clears the dialogs recorded by earlier starts, so getLatestDialog can only return one
        // shown by this start.
        ShadowDialog.reset();
        Activity home = BuyTestSupport.startFromLauncher();
        BuyTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(home).getNextStartedActivity();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
