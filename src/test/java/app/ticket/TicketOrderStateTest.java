/*
 * Opens order overviews for departures in two countries and checks which journey type each one
 * builds. The German one is taken through the change-order screen to add a child. changeScreen
 * opens that screen from an overview. Its result has to be handed back to the overview by hand
 * before the new price can show.
 */
package app.ticket;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIds;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TicketOrderStateTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A departure whose id starts with "DE" orders on the German tariff (RVL, with children), others on TNW. */
    @Test
    public void journeyFollowsDepartureCountry() throws Exception {
        OrderOverviewActivity swiss = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        // Riehen, a Swiss departure, gives the Tnw journey, and the change screen shows its ticket
        // options.
        assertTrue(swiss.journey instanceof Journey.Tnw);
        assertEquals(View.VISIBLE, changeScreen(swiss).findViewById(ViewIds.tnwTicketHolder).getVisibility());

        // Weil am Rhein, a German departure, costs the same CHF 2.60 for one adult, but takes the
        // Rvl journey.
        OrderOverviewActivity german = openOrder("Weil am Rhein", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        assertTrue(german.journey instanceof Journey.Rvl);
        ChangeOrderActivity changer = changeScreen(german);
        // The Tnw options are hidden for the Rvl journey; only its own counters are offered.
        assertEquals(View.GONE, changer.findViewById(ViewIds.tnwTicketHolder).getVisibility());
        // Adds one child on the Rvl counter.
        changer.findViewById(ViewIds.rvlChild).findViewById(ViewIds.btnIncrement).performClick();
        changer.findViewById(ViewIds.saveContainer).performClick();
        // Robolectric does not pass results between activities it built separately, so the
        // changer's result code and intent are delivered to the overview here.
        shadowOf(german).receiveResult(changer.getIntent(), shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
        // With one child added, the price rises from CHF 2.60 to CHF 3.90, so the child costs CHF
        // 1.30 on this route.
        assertTrue(waitFor(() -> texts(german.getWindow().getDecorView()).contains("Price: CHF 3.90")));
        assertTrue(texts(german.getWindow().getDecorView()).contains("1x Adult, 1x Child"));
    }

    private static ChangeOrderActivity changeScreen(OrderOverviewActivity overview) {
        // Tapping the order summary starts the change screen, which open then builds from the
        // recorded intent.
        overview.findViewById(ViewIds.orderContainer).performClick();
        return open(ChangeOrderActivity.class, started(overview, ChangeOrderActivity.class).intent);
    }
}
