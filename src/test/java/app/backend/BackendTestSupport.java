package app.backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import app.error.CheckedException;
import app.resources2.TicketsApplication;
import app.station.Station3;
import java.time.Duration;
import java.util.List;
import org.robolectric.shadows.ShadowStatFs;

/** Shared helpers of the backend tests. */
final class BackendTestSupport {

    private BackendTestSupport() {
    }

    /** Robolectric reports a full disk by default; the HTTP client's disk cache needs some room. */
    static void giveFreeDiskSpace() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10_000, 10_000, 10_000);
    }

    /**
     * The station list as the app gets it: on a fresh install the first request only starts the
     * download into the offline cache (the splash screen makes it), a later one is served.
     */
    static List<Station3> loadStations(TicketsApplication app) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return app.getStationList().getStations();
            } catch (CheckedException e) {
                if (i == 100) {
                    throw e;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }
    }

    /** The button showing the given text, searched depth first. */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String dialogMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Lets the background call finish until a dialog with a message is showing. */
    static Dialog awaitDialogWithMessage() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialogMessage(dialog) != null && !dialogMessage(dialog).isEmpty()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }
}
