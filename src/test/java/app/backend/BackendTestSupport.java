/*
 * Helpers shared by the backend tests for waiting on asynchronous work. loadStations retries the
 * station list until it is served, and awaitDialogWithMessage polls until a dialog with text is
 * showing; dialogMessage reads that text. The class is final with a private constructor, so it
 * only serves through its static methods.
 */
package app.backend;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.idle;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import app.error.CheckedException;
import app.resources2.TicketsApplication;
import app.station.Station3;
import java.util.List;

/** Shared helpers of the backend tests. */
final class BackendTestSupport {

    private BackendTestSupport() {
    }

    /**
     * The station list as the app gets it: on a fresh install the first request only starts the
     * download into the offline cache (the splash screen makes it), a later one is served.
     */
    static List<Station3> loadStations(TicketsApplication app) throws Exception {
        // i counts failed attempts; with the limit of 100 below there are at most 101 attempts
        // before the last exception is rethrown.
        for (int i = 0; ; i++) {
            try {
                return app.getStationList().getStations();
            } catch (CheckedException e) {
                // On the 101st failure the original CheckedException reaches the test unchanged.
                if (i == 100) {
                    throw e;
                }
                // idle(50) and a 50 ms sleep separate the attempts, which gives the download time
                // to finish.
                idle(50);
                Thread.sleep(50);
            }
        }
    }

    static String dialogMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // null when the dialog has no view with android.R.id.message, as with a dialog that has a
        // custom layout.
        return message == null ? null : message.getText().toString();
    }

    /** Lets the background call finish until a dialog with a message is showing. */
    static Dialog awaitDialogWithMessage() throws InterruptedException {
        // Only a showing dialog with a non-empty message ends the wait; an empty or dismissed
        // dialog keeps it going.
        assertTrue("no dialog shown", waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialogMessage(dialog) != null && !dialogMessage(dialog).isEmpty();
        }));
        // Read again after the wait, so the dialog that satisfied the condition is returned.
        return ShadowDialog.getLatestDialog();
    }
}
