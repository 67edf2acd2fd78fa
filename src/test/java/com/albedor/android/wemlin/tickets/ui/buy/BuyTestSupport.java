package com.albedor.android.wemlin.tickets.ui.buy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;

/** Shared steps of the buying tests: the stand-in, the start from the launcher, waiting. */
final class BuyTestSupport {

    private BuyTestSupport() {
    }

    /** Starts the stand-in on the app's port, waiting while another test JVM still holds it. */
    static BackendStandIn startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return BackendStandIn.start(8089, Paths.get("stubs/backend"));
            } catch (BindException e) {
                if (i > 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Follows the started activities from the launcher until the home screen is up. */
    static MainActivity startFromLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int hop = 0; hop < 5; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (activity instanceof MainActivity) {
                idle(500);
                return (MainActivity) activity;
            }
            Activity from = activity;
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no activity started by " + type.getSimpleName(), intent);
        }
        throw new AssertionError("home screen not reached");
    }

    /**
     * The next start of the given screen, passing over other starts (system requests such as the
     * location permission, screens opened on the way); null when it was not started. The app keeps
     * one queue of started activities, so both of its views are advanced together.
     */
    static ShadowActivity.IntentForResult started(Activity activity, Class<? extends Activity> type) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Starts the activity an intent names, as Android would on startActivity. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper and lets background tasks finish until the condition holds (5 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible text views below a view, one a line, for assertions and failure messages. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
