/*
 * Tests the multi-ride card tabs on the home screen against a backend and payment server that run
 * for the whole class. Each test starts the app from the launcher, buys cards through the UI or by
 * posting orders directly to the backend, and then drives the fragments. Because tickets load
 * asynchronously, every check polls with waitFor. The stamp, pickStation and comeBackToFront
 * helpers build on each other: stamping picks a station, and picking a station brings the screen
 * back to the front and waits for the tickets broadcast.
 */
package app.multicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static tickets.ui.TicketTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.albedor.android.wemlin.tickets.ui.buy.AllMultiRideCardTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import app.resources2.DrawableIds;
import app.resources2.TicketsApplication;
import app.ticket.view.FlipCardView;
import app.resources2.ViewIds;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import app.station.Station3;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MultiCardFragmentTest {

    /**
     * Shared by all tests in the class; started once before the first test and stopped after the
     * last.
     */
    private static BackendStandIn backend;
    /**
     * Started against backend, so it can only exist while backend is running.
     */
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend must be up first, because the payment server is started with it as its
        // argument.
        backend = BuyTestSupport.startBackend();
        paymentServer = PaymentServerStandIn.start(backend);
    }

    @AfterClass
    public static void stopBackend() {
        // Stops things in the reverse of their start order, so the payment server never outlives
        // its backend.
        paymentServer.stop();
        backend.stop();
    }

    @Before
    public void ownDevice() {
        // Runs before every test, so each test begins from the state that newDevice sets up rather
        // than one left over from an earlier test.
        newDevice();
    }

    /** A card chosen on the buy tab is priced, paid through the payment sheet and shown with its rides. */
    @Test
    public void cardBoughtOnTheBuyTabIsShownWithItsRides() throws Exception {
        // Each screen is opened from the intent its predecessor started, so the UI flow is
        // followed step by step: main, then all cards, then order overview, then home again.
        MainActivity main = startFromLauncher();
        pickDeparture(main, "Pratteln");
        main.findViewById(ViewIds.select_ticket_multi_ride_card_button).performClick();
        AllMultiRideCardTicketsActivity cards = open(AllMultiRideCardTicketsActivity.class, started(main, AllMultiRideCardTicketsActivity.class).intent);
        tap(cards.getWindow().getDecorView(), "2 Zones");
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(cards, OrderOverviewActivity.class).intent);
        // The price line appears only once the order has been priced, so it is polled for before
        // payment starts.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF ")));
        assertPaid(overview);

        MainActivity home = open(MainActivity.class, started(overview, MainActivity.class).intent);
        ((BottomNavigationView) home.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabMultiCard);
        assertTrue("card shown", waitFor(() -> find(home.getSupportFragmentManager(), MultiCardFragment.class) != null));
        StampTicket card = find(home.getSupportFragmentManager(), MultiCardFragment.class).getMultiCardData();
        // A freshly bought card has used no rides, so its remaining count equals its stamp count;
        // for a 6-stamp card, both values are 6.
        assertEquals(card.getStampCount(), card.countRemaining());
    }

    /** The second ride of a card, stamped once the first has run out, is the valid ticket while it runs. */
    @Test
    public void secondRideIsTheValidTicket() throws Exception {
        MainActivity main = startFromLauncher();
        // The card is bought straight from the backend rather than through the buy tab, which
        // keeps this test focused on stamping.
        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        stamp(main);
        showTicketsTab(main, 1);
        // Every running ride expires on the backend, so the next stamp has to start a second ride.
        expireAll(backend);
        stamp(main);
        // Two stamps have been used, so for a 6-stamp card remaining must reach 4. Both sides read
        // the first stored purchase again on each poll, because storage is refreshed
        // asynchronously.
        assertTrue("second ride stored", waitFor(() -> ((Purchase2) stored().get(0)).findStampTicket().countRemaining()
                == ((Purchase2) stored().get(0)).findStampTicket().getStampCount() - 2));
        assertTrue("second ride valid", ((Purchase2) stored().get(0)).findStampTicket().getValidTo2().after(new Date()));
        showTicketsTab(main, 1);
    }

    /**
     * Coming back to the front with the same cards keeps the minute refresh running; a card bought meanwhile
     * joins the pager.
     */
    @Test
    public void cardsRefreshAfterResumeAndTakeANewCard() throws Exception {
        MainActivity main = startFromLauncher();
        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        ((BottomNavigationView) main.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabMultiCard);
        assertTrue("one card shown", waitFor(() -> cardCount(main) == 1));
        MultiCardsFragment cards = find(main.getSupportFragmentManager(), MultiCardsFragment.class);

        comeBackToFront(main);
        // The fragment's minute refresh counts as running when refreshTask is still posted on its
        // handler after the resume.
        assertTrue("minute refresh scheduled", cards.handler.hasCallbacks(cards.refreshTask));

        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        comeBackToFront(main); // the app stores the new card
        comeBackToFront(main); // the tab reads it from storage
        assertTrue("second card shown", waitFor(() -> cardCount(main) == 2));
    }

    /**
     * Counts the cards in the pager. It returns 0 while the pager or its adapter is not yet there,
     * so waitFor can poll it safely before the tab is built.
     */
    private static int cardCount(MainActivity main) {
        ViewPager pager = main.findViewById(ViewIds.multiCardActivity_cardsholder);
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** A running card tapped on its tab opens the tickets tab at that card, its dot filled. */
    @Test
    public void runningCardTappedIsSelectedOnTheTicketsTab() throws Exception {
        MainActivity main = startFromLauncher();
        // A single ticket is bought before the card, so the card is the second purchase and cannot
        // sit at the first position on the tickets tab.
        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1");
        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        // Index 1 is the card, because the single ticket bought first comes before it.
        String key = retrieveTickets().get(1).findStampTicket().getStampKey();
        // Activates one ride directly on the backend with start station 8500010, so the card is
        // already running when the tab opens.
        post("activate", "code", key, "startStation", "8500010");
        ((BottomNavigationView) main.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabMultiCard);
        // Polls until the fragment exists and its card shows exactly the one stamp just activated.
        assertTrue("running card shown", waitFor(() -> find(main.getSupportFragmentManager(), MultiCardFragment.class) != null
                && find(main.getSupportFragmentManager(), MultiCardFragment.class).getMultiCardData().getStamps().size() == 1));
        FlipCardView card = (FlipCardView) ((ViewGroup) find(main.getSupportFragmentManager(), MultiCardFragment.class)
                .getView()).getChildAt(0);
        // The flip card's click listener is called directly with the card as its view.
        card.clickListener.onClick(card);

        ViewPager pager = showTicketsTab(main, 2);
        int selected = pager.getCurrentItem();
        // The selected page must be past the first ticket, which confirms that the pager moved to
        // the card.
        assertTrue("the card is not the first ticket", selected > 0);
        ViewGroup dots = main.findViewById(ViewIds.ticketsIndicatorHolder);
        // The indicator dot at the selected index must be drawn from the filled-circle drawable.
        assertEquals(DrawableIds.shape_circle_full, shadowOf(dots.getChildAt(selected)
                .findViewById(ViewIds.ticketIndicator).getBackground()).getCreatedFromResId());
    }

    /** Stamps a ride of the card on the multi-ride tab from Basel SBB, picked as the station. */
    private static void stamp(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabMultiCard);
        // Waits for both the fragment and its card data, because the card is read right after
        // this.
        assertTrue("card shown", waitFor(() -> find(main.getSupportFragmentManager(), MultiCardFragment.class) != null
                && find(main.getSupportFragmentManager(), MultiCardFragment.class).getMultiCardData() != null));
        MultiCardFragment page = find(main.getSupportFragmentManager(), MultiCardFragment.class);
        // Takes the remaining count before the tap, so the check below can require exactly one
        // ride fewer.
        int rides = page.getMultiCardData().countRemaining();
        pickStation(main);
        page.getView().findViewById(ViewIds.specialButton).performClick();
        // A null check comes first, because the fragment may briefly have no card data while it
        // reloads.
        assertTrue("ride activated", waitFor(() -> page.getMultiCardData() != null
                && page.getMultiCardData().countRemaining() == rides - 1));
    }

    /**
     * The station picker answers with Basel SBB; the screen comes back to the front, where the tab fetches the
     * tickets again: its reply is awaited, as a user's tap comes after it.
     */
    private static void pickStation(MainActivity main) throws Exception {
        // Builds the reply the station picker would send, with the station 8500010 under the
        // result_station extra.
        Intent picked = new Intent().putExtra("result_station",
                new Station3("8500010", "Basel SBB", "Basel", 47.5476, 7.5896, "10"));
        // The result is delivered straight to the multi-cards fragment, as if the picker activity
        // had returned.
        find(main.getSupportFragmentManager(), MultiCardsFragment.class).onActivityResult(345, Activity.RESULT_OK, picked);
        // Coming back to the front triggers the ticket fetch, and this waits for it to finish so
        // that later taps act on fresh data.
        comeBackToFront(main);
    }

    /** The home screen is paused and resumed; the tab's ticket fetch on coming back is awaited. */
    private static void comeBackToFront(MainActivity main) throws Exception {
        // A one-element array, because the anonymous receiver can only change state reached
        // through an effectively final variable.
        boolean[] retrieved = {false};
        // The receiver is registered before the pause and resume, so a TICKETS_RETRIEVED broadcast
        // sent during the resume is not missed.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                retrieved[0] = true;
            }
        }, new IntentFilter("com.albedor.android.wemlin.tickets.TICKETS_RETRIEVED"));
        home.pause().resume();
        // Blocks until the broadcast has set the flag, or fails if it never arrives within
        // waitFor's limit.
        assertTrue("tickets fetched again", waitFor(() -> retrieved[0]));
    }

    /** A ride is activated only once a start station is known; the card then has one ride less. */
    @Test
    public void activatingARideNeedsAStartStationAndUsesOneRide() throws Exception {
        MainActivity main = startFromLauncher();
        // Clears the payment listener before the order is placed and its payment confirmed
        // directly through the backend.
        TicketsApplication.instance().setPaymentListener(null);
        // Places the order with a post, then confirms payment for the orderRefNumber taken from
        // the reply, so no payment sheet is involved.
        backend.confirmPayment(field(post("orderTickets", "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1",
                "multiRide", "true"), "orderRefNumber"));

        ((BottomNavigationView) main.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabMultiCard);
        assertTrue("card shown", waitFor(() -> find(main.getSupportFragmentManager(), MultiCardFragment.class) != null));
        MultiCardFragment page = find(main.getSupportFragmentManager(), MultiCardFragment.class);
        int rides = page.getMultiCardData().countRemaining();
        // Until a start station is picked, the activate button must stay disabled.
        assertFalse("no start station", page.getView().findViewById(ViewIds.specialButton).isEnabled());

        pickStation(main);
        assertTrue("start station chosen", page.getView().findViewById(ViewIds.specialButton).isEnabled());

        // Records the rating action score before activation, so the increase from one ride can be
        // measured.
        int score = TicketsApplication.instance().getRatingStorage().getActionScore();
        page.getView().findViewById(ViewIds.specialButton).performClick();
        assertTrue("ride activated", waitFor(() -> page.getMultiCardData() != null
                && page.getMultiCardData().countRemaining() == rides - 1));
        // Reads the purchase back from the ticket API to show the use of the ride was stored, not
        // only displayed.
        StampTicket stored = ((Purchase2) TicketsApplication.instance().getTicketApi().getPurchases().get(0)).findStampTicket();
        assertEquals(rides - 1, stored.countRemaining());
        assertNotNull("the ride is the card's validity", stored.firstStamp());
        // One activated ride must raise the action score by at least 5; from a score of 10, it
        // must reach 15 or more.
        assertTrue("a ride counts for the rating prompt", TicketsApplication.instance().getRatingStorage().getActionScore() >= score + 5);
    }
}
