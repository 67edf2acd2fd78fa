package com.albedor.android.wemlin.tickets.ui.settings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** Shared steps of the settings-area tests: start the app as the launcher does, wait, follow started screens. */
public final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** Starts the backend stand-in on 8089, waiting while another test run still holds the port. */
    public static BackendStandIn startBackend() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return BackendStandIn.start(8089, Paths.get("stubs/backend"));
            } catch (java.net.BindException busy) {
                if (attempt > 600) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Follows the started activities from the launcher until the home screen is up. */
    public static MainActivity startHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this start are not followed
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int hop = 0; hop < 5; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (activity instanceof MainActivity) {
                idle(500);
                return (MainActivity) activity;
            }
            intent = nextStarted(activity);
            assertNotNull("no activity started by " + type.getSimpleName(), intent);
        }
        throw new AssertionError("home screen not reached");
    }

    /** Runs the main looper (and lets background tasks finish) until the activity starts another; null if none. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Starts the activity an intent names, up to resumed. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Idles the main looper and waits for background work until the condition holds (a few seconds at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The last dialog shown, once shown. */
    public static Dialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
