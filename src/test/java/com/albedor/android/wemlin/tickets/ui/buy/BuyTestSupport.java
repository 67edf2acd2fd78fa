/*
 * Helpers that drive the app under Robolectric as a user would and wait for its asynchronous work.
 * startBackend and giveFreeDiskSpace prepare the environment. startFromLauncher follows launches
 * from the manifest's launcher to the home screen. started, nextStarted and open move from one
 * screen to the next, because Robolectric only records starts and never runs the started activity
 * itself. idle and waitFor advance the paused main looper, while texts, tap and the dialog helpers
 * read and operate the views. The buying helpers combine these in a fixed order: open an activity,
 * act on it, then hand its result back with receiveResult.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import ch.datatrans.payment.bottomsheet.PaymentSheetTestSupport;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;

/** Shared steps of the app's tests: the stand-in, the start from the launcher, waiting, the screen's texts; buying. */
public final class BuyTestSupport {

    private BuyTestSupport() {
    }

    /** Starts the stand-in on the app's port, waiting while another test JVM still holds it. */
    public static BackendStandIn startBackend() throws Exception {
        // Each failed bind waits one second. With the bound of 300, the loop tries 302 times (i
        // from 0 to 301) and sleeps 301 times, about five minutes, before rethrowing the
        // BindException. Any other exception leaves at once.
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

    /** The controller of the home screen last started by {@link #startFromLauncher()}. */
    public static ActivityController<? extends Activity> home;

    /** Robolectric reports a full disk by default; the HTTP client's disk cache needs some room, as on a device. */
    public static void giveFreeDiskSpace() {
        // All three counts (blocks, free, available) are 10 000, and they are registered only for
        // the data directory's path.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10_000, 10_000, 10_000);
    }

    /** Follows the started activities from the launcher until the home screen is up. */
    public static MainActivity startFromLauncher() throws Exception {
        giveFreeDiskSpace();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("launcher in the manifest", intent);
        // At most five activities are followed. A launcher chain longer than that ends in the
        // AssertionError below.
        for (int hop = 0; hop < 5; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // The first activity is created here but not yet set up, so draining its queue
            // discards only starts made before this flow, never the starts this flow makes.
            if (hop == 0) {
                // starts left over from an earlier flow of the same test
                started(controller.get(), null);
            }
            // setup() runs create, start, post-create and resume and makes the activity visible;
            // starts made during these steps are picked up below.
            Activity activity = controller.setup().get();
            if (activity instanceof MainActivity) {
                home = controller;
                // The home controller is kept in home, and the looper is advanced half a second so
                // the screen's first loads can finish before callers read it.
                idle(500);
                return (MainActivity) activity;
            }
            // Any start counts as the next hop, whatever class it names. The loop then builds that
            // class from the intent.
            intent = nextStarted(activity, null);
            assertNotNull("no activity started by " + type.getSimpleName(), intent);
        }
        throw new AssertionError("home screen not reached");
    }

    /**
     * Runs the main looper (and lets background tasks finish) until the activity starts another (of the type,
     * passing over other starts; a null type takes any); null if none.
     */
    public static Intent nextStarted(Activity activity, Class<?> type) throws InterruptedException {
        // Up to 300 rounds of 100 ms looper time plus a 20 ms real sleep: 30 s on the looper clock
        // and about 6 s of wall time before giving up with null.
        for (int i = 0; i < 300; i++) {
            idle(100);
            // Both queues are popped together so they stay in step. A start of another type is
            // consumed and lost, not kept for a later call.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                shadowOf(activity).getNextStartedActivityForResult();
                if (type == null || next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The next start of the given screen, passing over other starts (system requests such as the
     * location permission, screens opened on the way); null when it was not started. The app keeps
     * one queue of started activities, so both of its views are advanced together. A null type
     * passes over all.
     */
    public static ShadowActivity.IntentForResult started(Activity activity, Class<? extends Activity> type) {
        // With a null type the match below never holds, so the call only empties the queue and
        // returns null; this is how startFromLauncher clears old starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Matching compares the component's class name. An intent without a component, such as
            // a system request, never matches and is dropped.
            if (type != null && next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Starts the activity an intent names, as Android would on startActivity, up to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        // A start of a different screen fails here with both class names, instead of building the
        // wrong activity.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the new screen 100 ms of looper time for work posted while it started.
        idle(100);
        return activity;
    }

    /** Runs the main looper and lets background tasks finish until the condition holds (at most ~5 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 50 ms looper time and 20 ms real sleep: 12.5 s on the looper clock and
        // about 5 s of wall time. The condition is checked only after idling, so even one that
        // already holds costs a round. Callers passing () -> false use the whole loop as a fixed
        // settle time.
        for (int i = 0; i < 250; i++) {
            idle(50);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static void idle(long millis) {
        // The main looper is paused under Robolectric; idleFor advances its clock and runs every
        // task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last dialog shown, once shown. */
    public static Dialog awaitDialog() throws InterruptedException {
        // The result of waitFor is not checked. Only the absence of any dialog fails the assertion
        // below, so the latest dialog is returned even if it is no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** All texts of the dialog shown last (empty if none is showing). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the dialog's whole window, so the title, message and button labels all appear,
        // each on its own line.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the visible text views below a view, one a line, for assertions and failure messages. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A station row, for example, yields "Riehen\nZone 10\n". The tests search for such runs
        // spanning several lines.
        collect(view, out);
        return out.toString();
    }

    /** Taps the view showing the text (or the nearest tappable view holding it), as a user would. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs until it reaches a view with a click listener. If there is none up to the root,
        // the topmost view is clicked, which may do nothing.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match the whole label exactly, and the first match in depth-first order
        // wins. Visibility is checked on every level before descending, so a hidden parent hides
        // its whole subtree.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        // Only the view's own flag is read: INVISIBLE and GONE both drop the view and everything
        // below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Departure picked through the station list, as a user types and taps. */
    public static void pickDeparture(MainActivity home, String name) throws Exception {
        home.findViewById(ViewIds.startStationSelectButton).performClick();
        // The station list is started for a result. Robolectric does not run it, so it is opened
        // here and its result is handed back below.
        IntentForResult pick = started(home, StationsActivity.class);
        StationsActivity stations = open(StationsActivity.class, pick.intent);
        EditText search = ((TextInputLayout) stations.findViewById(ViewIds.etSearch)).getEditText();
        search.setText(name);
        RecyclerView list = stations.findViewById(ViewIds.recyclerView);
        assertTrue(waitFor(() -> {
            // Zero specs measure the list without constraints, and the fixed layout bounds give
            // the RecyclerView a layout pass so it binds rows for the search results.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        }));
        // The first row is taken, so the search name must put the wanted station first.
        list.getChildAt(0).performClick();
        // Delivers the list's result code and data to the home screen's onActivityResult, as
        // Android would when the list finishes.
        shadowOf(home).receiveResult(pick.intent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        // Always runs the whole wait, giving the home screen time to load zones and ticket buttons
        // for the new departure.
        waitFor(() -> false);
    }

    /** Home → departure → a ticket button: the order screen once the stand-in quoted the given price. */
    public static OrderOverviewActivity openOrder(String departure, int button, String price) throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, departure);
        // button is the view id of a ticket button on the home screen, such as the short-trip
        // button.
        home.findViewById(button).performClick();
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(home, OrderOverviewActivity.class).intent);
        // The order screen counts as ready only when the expected price text shows, which needs
        // the backend's answer.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains(price)));
        return overview;
    }

    /** Pays the order on screen; the amount the payment sheet asks for (the stand-in's total) equals the price shown. */
    public static void assertPaid(OrderOverviewActivity overview) throws Exception {
        // The texts are captured before paying, because the screen finishes once the payment
        // succeeds.
        String shown = texts(overview.getWindow().getDecorView());
        // Accepting the registration up front skips the terms screen that a first purchase would
        // start.
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        // Makes the payment server approve the next payment.
        PaymentServerStandIn.setPay(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.openSheet(overview);
        // The label is read before the card is submitted, while the form is still on screen.
        String asked = ((android.widget.TextView) sheet.findViewById(payment.ui.resources.R.id.dtpl_card_submit)).getText().toString();
        PaymentSheetTestSupport.submitCard(sheet, PaymentSheetTestSupport.VISA, "12/31", "123");
        assertTrue("paid and left", waitFor(overview::isFinishing));
        // The button label is turned into the overview's price line, e.g. "Pay CHF 2.60" becomes
        // "Price: CHF 2.60", and the captured texts must contain it.
        assertTrue(shown + " / " + asked, shown.contains(asked.replace("Pay ", "Price: ")));
    }

    /** Passengers changed by tapping "+" on the change screen, then "Save changes". */
    public static void changePassengers(OrderOverviewActivity overview, int adults, int reduced) {
        overview.findViewById(ViewIds.orderContainer).performClick();
        IntentForResult change = started(overview, ChangeOrderActivity.class);
        ChangeOrderActivity changer = open(ChangeOrderActivity.class, change.intent);
        // One adult is already counted, so adults of 2 taps once and 1 or less never taps. Reduced
        // passengers start from none.
        for (int i = 1; i < adults; i++) {
            changer.findViewById(ViewIds.orderAdult).findViewById(ViewIds.btnIncrement).performClick();
        }
        for (int i = 0; i < reduced; i++) {
            changer.findViewById(ViewIds.orderReduced).findViewById(ViewIds.btnIncrement).performClick();
        }
        changer.findViewById(ViewIds.saveContainer).performClick();
        // Without this hand-back the overview never sees the saved change.
        shadowOf(overview).receiveResult(change.intent, shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
    }
}
