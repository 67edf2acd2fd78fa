/*
 * Checks how the app answers an intent that carries the BUY_TICKETS action and two station-number
 * extras. openLink puts that action and those extras on the app's launch intent, follows the chain
 * of activities it starts until MainActivity is up, and then opens the OrderOverviewActivity
 * intent that MainActivity queued among its other screens. For one pair of stations the test reads
 * the station label and the price; for a pair naming the same station twice it expects the
 * no-route message.
 */
package com.albedor.android.wemlin.tickets.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ViewIds;
import backend.BackendStandIn;

/** Another app asks the launcher to sell a ticket between two stations. */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketsLinkTest {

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

    /** The link's stations give the order of the route between them; a destination without a route says so. */
    @Test
    public void buyTicketsIntentOpensOrderForItsStations() throws Exception {
        Activity order = openLink("8500021", "8500026");
        assertEquals("Pratteln – Sissach", ((TextView) order.findViewById(ViewIds.orderOverviewStation)).getText().toString());
        assertTrue(BuyTestSupport.waitFor(() -> BuyTestSupport.texts(order.getWindow().getDecorView()).contains("Price: CHF 7.00")));

        // Departure and destination are the same number here, so the overview shows the no-route
        // message instead of a price.
        Activity none = openLink("8500021", "8500021");
        assertTrue(BuyTestSupport.waitFor(() -> BuyTestSupport.texts(none.getWindow().getDecorView())
                .contains("There is no route to this destination.")));
    }

    private static Activity openLink(String departure, String destination) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The link is delivered to the app's real entry activity: the launcher intent is taken,
        // then given the action and both extras.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .setAction("com.transport.network.BUY_TICKETS")
                .putExtra("departureDidokNumber", departure)
                .putExtra("destinationDidokNumber", destination);
        Activity activity = null;
        // Allows at most five hops. Each hop builds the activity named by the current intent and
        // takes the next intent that activity started. The loop stops once a MainActivity is
        // built; if five hops pass without one, activity is simply the last one built.
        for (int hop = 0; hop < 5 && !(activity instanceof MainActivity); hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = activity instanceof MainActivity ? null : BuyTestSupport.nextStarted(activity, null);
        }
        // the home screen also puts up onboarding and the location request; the order is among them
        Intent order = null;
        // Drains every intent the home screen started. The last one naming OrderOverviewActivity
        // is kept, and order stays null if none does.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (String.valueOf(next.getComponent()).contains("OrderOverviewActivity")) {
                order = next;
            }
        }
        return BuyTestSupport.open(OrderOverviewActivity.class, order);
    }
}
