/*
 * Runs the order-change screen under Robolectric against one backend started by BuyTestSupport for
 * the whole class. Each test opens an order overview for a short trip, clicks its order container,
 * and opens the ChangeOrderActivity that the click started. One test drives the increment and
 * decrement buttons to check the ticket-count limits and the dialogs they raise. The other picks
 * first class, hands the changer's result back to the overview by hand, and waits for the new
 * price. The count and dialogText helpers read a row's visible number and the message of the
 * latest dialog.
 */
package com.albedor.android.wemlin.tickets.ui.buy.changeorder;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.base.SegmentToggleView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangeOrderActivityTest {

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

    /** One order holds 1 to 8 tickets: a ninth is refused, none at all can't be saved. */
    @Test
    public void passengerCountLimits() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        overview.findViewById(ViewIds.orderContainer).performClick();
        ChangeOrderActivity changer = open(ChangeOrderActivity.class, started(overview, ChangeOrderActivity.class).intent);

        // This is the dialog showing before any clicks. The order starts with one adult ticket, so
        // seven increments take it to 8. If any of those clicks raised a dialog, the latest dialog
        // would no longer be this one.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 7; i++) {
            changer.findViewById(ViewIds.orderAdult).findViewById(ViewIds.btnIncrement).performClick();
        }
        assertSame("eight are allowed", before, ShadowDialog.getLatestDialog());
        // The ninth ticket is added on the reduced row, not the adult row, so the limit is shown
        // to count both rows together. The refused click leaves reduced at 0 and adult at 8.
        changer.findViewById(ViewIds.orderReduced).findViewById(ViewIds.btnIncrement).performClick();
        assertEquals("Too many tickets.", dialogText());
        assertEquals("8", count(changer, ViewIds.orderAdult));
        assertEquals("0", count(changer, ViewIds.orderReduced));

        ShadowDialog.getLatestDialog().dismiss();
        // Eight decrements take the adult row from 8 to 0, so the order has no ticket at all when
        // save is clicked.
        for (int i = 0; i < 8; i++) {
            changer.findViewById(ViewIds.orderAdult).findViewById(ViewIds.btnDecrement).performClick();
        }
        changer.findViewById(ViewIds.saveContainer).performClick();
        assertEquals("Please choose at least one ticket.", dialogText());
        // A refused save keeps the change screen open.
        assertFalse(changer.isFinishing());
    }

    /** The class toggle gives the class its label names, and shows the order's class when opened again. */
    @Test
    public void classToggleGivesTheNamedClass() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        overview.findViewById(ViewIds.orderContainer).performClick();
        // The request intent is kept so it can be passed back to the overview through
        // receiveResult, together with the changer's result.
        IntentForResult change = started(overview, ChangeOrderActivity.class);
        ChangeOrderActivity changer = open(ChangeOrderActivity.class, change.intent);
        // The second segment of the toggle carries the "1st class" label, so clicking it selects
        // first class. The test goes by the label, not by the button's position.
        TextView first = changer.findViewById(ViewIds.classToggle).findViewById(ViewIds.btnSecond);
        assertEquals("1st class", first.getText().toString());
        first.performClick();
        changer.findViewById(ViewIds.saveContainer).performClick();
        // Robolectric does not deliver the changer's result to the overview by itself, so its
        // result code and intent are handed over here.
        shadowOf(overview).receiveResult(change.intent, shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
        // The price moves from CHF 2.60 to 4.20 with the class change. It is polled with waitFor
        // rather than asserted at once because the new price shows up only later.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 4.20")));

        overview.findViewById(ViewIds.orderContainer).performClick();
        ChangeOrderActivity again = open(ChangeOrderActivity.class, started(overview, ChangeOrderActivity.class).intent);
        SegmentToggleView toggle = again.findViewById(ViewIds.classToggle);
        // Because the second segment is first class, isFirstChecked being false on the reopened
        // screen means the saved class is shown.
        assertFalse("1st class checked", toggle.isFirstChecked());
    }

    /**
     * Returns the text of the tvOrderNumber view inside the given row, such as orderAdult or
     * orderReduced. For example, it returns "8" after seven increments from one.
     */
    private static String count(ChangeOrderActivity changer, int row) {
        return ((TextView) changer.findViewById(row).findViewById(ViewIds.tvOrderNumber)).getText().toString();
    }

    /**
     * Fails the test if no dialog has been shown yet. Otherwise it returns the text of the
     * dialog's standard message view.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
