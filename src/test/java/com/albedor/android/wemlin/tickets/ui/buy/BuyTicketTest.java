/*
 * End-to-end purchase tests that run the app under Robolectric against a local backend server and
 * payment server, started once for the whole class. Each test enters through the launcher or the
 * catalogue using the BuyTestSupport helpers. It moves between screens by opening the activities
 * the app starts and handing their results back. It then checks the texts shown, the application's
 * stores, or the last order form the backend received. Settings such as registration acceptance
 * and payment approval are set on the application and the payment server just before the step that
 * reads them.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static tickets.ui.TicketTestSupport.post;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsWithinReachActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import app.order.model.ProductInfo;
import app.order.model.TicketGroupType;
import app.resources2.TicketsApplication;
import app.storage3.PaymentMethodStorage2;
import app.tiles.FavoriteStationTile;
import ch.blt.mobile.android.ticketing.ui.ZonesInputActivityExtended;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import ch.datatrans.payment.bottomsheet.PaymentSheetTestSupport;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;
import swisspass.SwissPassCard;
import swisspass.SwissPassStore;
import tickets.ui.TicketTestSupport;

/** Buying a ticket from the home screen's buy tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class BuyTicketTest {

    /**
     * Static, so one pair of servers serves every test of the class. State they keep, such as the
     * requests they received, carries over from test to test.
     */
    private static BackendStandIn backend;
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
        // The payment server is given the backend and is stopped before it in stopBackend.
        paymentServer = PaymentServerStandIn.start(backend);
    }

    @AfterClass
    public static void stopBackend() {
        paymentServer.stop();
        backend.stop();
    }

    @Test
    public void pickStation() throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, "Riehen");
        // The picked departure is stored in the application as its start station, with the id the
        // backend lists for that name.
        assertEquals("8500309", TicketsApplication.instance().getStartStation().getId());
        // texts puts each label on its own line, so the name and the zone are expected on
        // consecutive lines.
        assertTrue(texts(home.getWindow().getDecorView()).contains("Riehen\nZone 10"));
        // Once a departure is set, the short-trip button becomes usable.
        assertTrue(home.findViewById(ViewIds.select_ticket_short_trip_button).isEnabled());
    }

    @Test
    public void changePassengers() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        // Two adults and one reduced passenger: the adult counter is tapped once and the reduced
        // counter once.
        BuyTestSupport.changePassengers(overview, 2, 1);
        // The expected amounts fit 2.60 per adult and 1.30 per reduced passenger: 2 × 2.60 + 1.30
        // = 6.50.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 6.50")));
        assertTrue(texts(overview.getWindow().getDecorView()).contains("2x Adults, 1x Reduced"));
    }

    @Test
    public void buyTicket() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        assertTrue(texts(overview.getWindow().getDecorView()).contains("Short trip\nRiehen"));

        // Registration is not accepted in this test, so the terms screen must come before payment.
        PaymentServerStandIn.setPay(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        // the first purchase asks to accept the terms
        IntentForResult terms = started(overview, RegistrationActivity.class);
        RegistrationActivity registration = open(RegistrationActivity.class, terms.intent);
        ((SwitchSettingItemView) registration.findViewById(ViewIds.registerAcceptSwitch)).setChecked(true);
        registration.findViewById(ViewIds.registerButton).performClick();
        // Handing the registration result back lets the overview go on to the payment sheet.
        shadowOf(overview).receiveResult(terms.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        PaymentSheetTestSupport.submitCard(PaymentSheetTestSupport.openSheet(overview), PaymentSheetTestSupport.VISA, "12/31", "123");
        assertTrue("paid and left", waitFor(overview::isFinishing));

        // After a successful payment the overview starts the home screen to show the tickets, and
        // that start is opened like any other.
        Intent tickets = started(overview, MainActivity.class).intent;
        MainActivity home = open(MainActivity.class, tickets);
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("Short trip")));
        assertTrue(texts(home.getWindow().getDecorView()).contains("CHF 2.60"));
        // Exactly one purchase is expected, because Robolectric gives each test a fresh
        // application.
        assertEquals(1, TicketsApplication.instance().getTicketApi().getPurchases().size());
    }

    /** A stored default method pays without the card form; asked to prompt, the payer chooses among the stored methods. */
    @Test
    public void storedMethodsPay() throws Exception {
        PaymentMethodStorage2 cards = TicketsApplication.instance().getTicketRequestService();
        // Two aliases are stored, their masked numbers ending 4242 and 4444. The second one,
        // chosen by its alias number, becomes the default.
        cards.saveAlias(new FavoriteStationTile("VISA", "7012345", "4242xxxxxxxx4242", 2031, 12, "A. Holder"));
        cards.saveAlias(new FavoriteStationTile("MASTER_CARD", "7054321", "5555xxxxxxxx4444", 2031, 12, "A. Holder"));
        cards.setDefaultAlias("7054321");
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        PaymentServerStandIn.setPay(true);
        // Requests the shared payment server already received are counted, so only this purchase's
        // requests are checked below.
        int sent = paymentServer.requests().size();
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.startedSheet(overview);
        assertTrue("paid with the default", waitFor(overview::isFinishing));
        // No card submit button in the sheet means no card form was shown.
        assertNull("no card form", sheet.findViewById(payment.ui.resources.R.id.dtpl_card_submit));
        List<String> requests = paymentServer.requests();
        // No alias-gateway POST among the new requests, so the stored alias was used and no new
        // card was registered.
        assertFalse(requests.subList(sent, requests.size()).contains("POST /XML_AliasGateway.jsp"));

        // From here the sheet must offer a choice instead of paying with the default. The
        // registration and approval set above still hold.
        cards.setAlwaysPromptForPaymentMethod(true);
        // openOrder starts from the launcher again, and its first hop drains the home-screen start
        // left by the first purchase.
        OrderOverviewActivity next = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        next.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        View list = PaymentSheetTestSupport.startedSheet(next).getWindow().getDecorView();
        // The last digits of both masked numbers must be listed. If not, the message shows what
        // was listed.
        assertTrue("stored methods offered: " + texts(list), waitFor(() -> texts(list).contains("4444") && texts(list).contains("4242")));
    }

    /** A cancelled or declined payment leaves the order on screen for another try, with the reason shown. */
    @Test
    public void unpaidOrderStaysOpen() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        View buy = overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer);

        buy.performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.openSheet(overview);
        // Back on the sheet asks for confirmation in a dialog fragment tagged CLOSE_DIALOG. The
        // idle lets the fragment transaction run so the fragment can be found.
        sheet.onBackPressed();
        idle(100);
        ((androidx.fragment.app.DialogFragment) sheet.getSupportFragmentManager().findFragmentByTag("CLOSE_DIALOG"))
                .getDialog().findViewById(android.R.id.button1).performClick();
        // button1 is the dialog's positive button. Once the sheet closes, the buy button shows
        // again for another try.
        assertTrue("price back after cancel", waitFor(() -> buy.getVisibility() == View.VISIBLE));

        // The payment server now declines, so the card submitted next is refused.
        PaymentServerStandIn.setPay(false);
        buy.performClick();
        PaymentSheetTestSupport.submitCard(PaymentSheetTestSupport.openSheet(overview), PaymentSheetTestSupport.VISA, "12/31", "123");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment failed")));
        // Confirming the first error dialog leads to a second one that names the decline.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("declined")));
        assertTrue(texts(overview.getWindow().getDecorView()).contains("Price: CHF 2.60"));
        // The order stays open, and no tickets screen was started.
        assertFalse(overview.isFinishing());
        assertNull(started(overview, MainActivity.class));
    }

    /** Turned while it still loads the transaction, the payment sheet loads it again and pays. */
    @Test
    public void sheetTurnedWhileLoadingStillPays() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        PaymentServerStandIn.setPay(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        // The sheet is built from the intent the overview would start, instead of through
        // openSheet, so it can be recreated right after setup, as a rotation would, before its
        // loading finishes.
        ActivityController<TransactionSheetActivity> sheet =
                Robolectric.buildActivity(TransactionSheetActivity.class, PaymentSheetTestSupport.sheetIntent(overview)).setup();
        sheet.recreate();
        // The recreated sheet must load the transaction again and show the card form.
        assertTrue("card form shown", waitFor(() -> sheet.get().findViewById(payment.ui.resources.R.id.dtpl_card_submit) != null));
        PaymentSheetTestSupport.submitCard(sheet.get(), PaymentSheetTestSupport.VISA, "12/31", "123");
        assertTrue("paid and left", waitFor(overview::isFinishing));
    }

    /** The catalogue, a favourite tile and the destination search lead to the order of that ticket. */
    @Test
    public void otherEntriesOpenTheirOrder() throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, "Riehen");

        home.findViewById(ViewIds.select_ticket_other_tickets_button).performClick();
        AllTicketsActivity catalogue = open(AllTicketsActivity.class, started(home, AllTicketsActivity.class).intent);
        // The catalogue tile is tapped by its exact label, and the order screen it starts is taken
        // from the catalogue's queue.
        tap(catalogue.getWindow().getDecorView(), "2 Zones");
        // The ticket texts span lines, because texts joins labels with newlines.
        assertOrder(catalogue, "2 Zones\nRiehen\n", "Price: CHF 4.70");

        // The favourite tile is looked up by its label within the favourites container only.
        tap(home.findViewById(ViewIds.favouritesContainer), "To the centre");
        assertOrder(home, "Riehen – Basel SBB", "Price: CHF 3.80");

        // The search button starts the reachable-stations list, which pickDestination opens and
        // answers.
        home.findViewById(ViewIds.select_ticket_search_station_button).performClick();
        pickDestination(home, "Basel Badischer Bahnhof");
        assertOrder(home, "Riehen – Basel Badischer Bahnhof", "Price: CHF 3.80");
    }

    /** A day pass and a group ticket from the catalogue reach payment with the stand-in's amount. */
    @Test
    public void catalogueTicketsReachPayment() throws Exception {
        AllTicketsActivity catalogue = openCatalogue("Riehen");
        tap(catalogue.getWindow().getDecorView(), "City area ticket");
        OrderOverviewActivity dayPass = open(OrderOverviewActivity.class, started(catalogue, OrderOverviewActivity.class).intent);
        // Only the price prefix is checked here; assertPaid compares the exact amount with the
        // payment sheet.
        assertTrue(waitFor(() -> texts(dayPass.getWindow().getDecorView()).contains("Price: CHF ")));
        assertPaid(dayPass);

        // The catalogue is still open after the first order finished, so the second ticket starts
        // from it.
        tap(catalogue.getWindow().getDecorView(), "Group ticket");
        GroupTicketsActivity group = open(GroupTicketsActivity.class, started(catalogue, GroupTicketsActivity.class).intent);
        OrderOverviewActivity overview = pickGroupDestination(group, "Basel Bad Bf (group)");
        assertPaid(overview);
    }

    /** A connecting ticket, once the travelcard zones are registered through the abo sheet, reaches payment. */
    @Test
    public void connectingTicketReachesPayment() throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, "Riehen");
        // The connecting-ticket screen is opened with an explicit intent, not through a tap on the
        // home screen.
        ConnectingTicketActivity connecting = open(ConnectingTicketActivity.class, new Intent(home, ConnectingTicketActivity.class));
        connecting.findViewById(ViewIds.registerAboButton).performClick();
        IntentForResult register = started(connecting, ZonesInputActivityExtended.class);
        ZonesInputActivityExtended zones = open(ZonesInputActivityExtended.class, register.intent);
        // A fixed settle of about 5 s lets the zone input screen load before the zones are typed.
        waitFor(() -> false);
        ((EditText) zones.findViewById(ViewIds.autoCompleteTextView1)).setText("10, 11");
        // The zones are typed as a comma-separated list and saved, and the result then goes back
        // to the connecting screen.
        zones.findViewById(ViewIds.zoneInputSaveButton).performClick();
        shadowOf(connecting).receiveResult(register.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        // The offered ticket is tapped by its full label, which depends on the zones saved above.
        tap(connecting.getWindow().getDecorView(), "Connecting ticket Zones 1, 2, 3");
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(connecting, OrderOverviewActivity.class).intent);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF ")));
        assertPaid(overview);
    }

    /** A group and an institution group ticket to a destination three zones away are ordered for the route's zones. */
    @Test
    public void groupTicketsOrderTheRoute() throws Exception {
        AllTicketsActivity catalogue = openCatalogue("Sissach");
        tap(catalogue.getWindow().getDecorView(), "Group ticket");
        GroupTicketsActivity group = open(GroupTicketsActivity.class, started(catalogue, GroupTicketsActivity.class).intent);
        pickGroupDestination(group, "Muttenz (group)");
        // The last order form sent to the backend must carry the route's zones as a
        // semicolon-separated list.
        assertEquals("31;30;13", TicketTestSupport.lastOrderForm(backend).get("zoneSet"));

        // A join request to an institution makes the backend record a pending member under an
        // email token.
        post("institutionJoin", "email", "anna@unibas.ch", "institutionId", "101");
        // The token map is a private field of the backend, so it is read by reflection. Marking
        // its member confirmed skips the email confirmation step.
        java.lang.reflect.Field tokens = BackendStandIn.class.getDeclaredField("emailTokens");
        tokens.setAccessible(true);
        // Takes the first member the map yields. This is the only test in the class that posts a
        // join, so within this class it is this one.
        Map<String, Object> member = ((Map<String, Map<String, Object>>) tokens.get(backend)).values().iterator().next();
        member.put("emailConfirmed", true);
        // The institution screen receives the group type and member id through the extra key it
        // reads, instead of through a tap in the catalogue.
        GroupTicketsActivity institution = open(GroupTicketsActivity.class, new Intent(catalogue, GroupTicketsActivity.class)
                .putExtra("group-tickets-details-key", new ProductInfo(TicketGroupType.INSTITUTION_GROUP_TICKET, (String) member.get("id"), "anna@unibas.ch")));
        pickGroupDestination(institution, "Muttenz (group)");
        Map<String, String> form = TicketTestSupport.lastOrderForm(backend);
        // The institution order is flagged and asks for the same zones as the plain group ticket.
        assertEquals("true", form.get("groupTicketForInstitution"));
        assertEquals("31;30;13", form.get("zoneSet"));
    }

    /** A half-fare passenger travels on the registered SwissPass: once confirmed, the order carries its number. */
    @Test
    public void halfFareOrderSendsTheSwissPass() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        SwissPassStore store = TicketsApplication.instance().getSwissPassApi();
        store.save(new SwissPassCard("Anna Muster", "123456789"));
        // A card is saved and confirmation before purchase is turned on, so buying must ask first.
        store.setConfirmForPurchase(true);
        // One adult and one reduced passenger: only the reduced counter is tapped.
        BuyTestSupport.changePassengers(overview, 1, 1);
        // 2.60 + 1.30 = 3.90, by the same amounts as in changePassengers.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 3.90")));
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        assertTrue(awaitDialog().isShowing());
        // The dialog must name the holder saved above. If not, the message shows the dialog's
        // texts.
        assertTrue(dialogText(), dialogText().contains("Anna Muster"));
        // Confirming lets the order go on to the payment sheet, and the order form it sends then
        // carries the card's number.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        PaymentSheetTestSupport.startedSheet(overview);
        assertEquals("123456789", TicketTestSupport.lastOrderForm(backend).get("swissPassNumbers"));
    }

    /** Where the caller offers it, the day-pass switch orders the zone ticket as a day pass at its price. */
    @Test
    public void dayPassSwitchOrdersADayPass() throws Exception {
        AllTicketsActivity catalogue = openCatalogue("Riehen");
        tap(catalogue.getWindow().getDecorView(), "2 Zones");
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(catalogue, OrderOverviewActivity.class).intent);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 4.70")));
        ((SwitchSettingItemView) overview.findViewById(ViewIds.orderOverviewDayPassSwitchLayout)).setChecked(true);
        // Switching to a day pass reloads the price from 4.70 to 9.40, and the new order form asks
        // for DAY_PASS.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 9.40")));
        assertEquals("DAY_PASS", TicketTestSupport.lastOrderForm(backend).get("ticketType"));
    }

    /** The stand-in refuses more than 30 passengers in an order: its message shows in the order screen's error dialog. */
    @Test
    public void refusedOrderShowsError() throws Exception {
        AllTicketsActivity catalogue = openCatalogue("Riehen");
        tap(catalogue.getWindow().getDecorView(), "Group ticket");
        GroupTicketsActivity group = open(GroupTicketsActivity.class, started(catalogue, GroupTicketsActivity.class).intent);
        OrderOverviewActivity overview = pickGroupDestination(group, "Basel Bad Bf (group)");
        overview.findViewById(ViewIds.orderContainer).performClick();
        IntentForResult change = started(overview, ChangeOrderActivity.class);
        ChangeOrderActivity changer = open(ChangeOrderActivity.class, change.intent);
        // Thirty more adults on top of the group's starting count, past the limit named in the
        // backend's message.
        for (int i = 0; i < 30; i++) {
            changer.findViewById(ViewIds.groupAdult).findViewById(ViewIds.btnIncrement).performClick();
        }
        changer.findViewById(ViewIds.saveContainer).performClick();
        shadowOf(overview).receiveResult(change.intent, shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
        // The overview shows the failure text, and an error dialog shows the backend's own
        // message.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("The price could not be loaded.")));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("At most 30 passengers per order"));
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        // Buying a refused order starts nothing, not even the terms screen.
        assertNull(started(overview, RegistrationActivity.class));
    }

    /** Chooses a destination in the station list the screen started and hands it back; returns what the list showed. */
    private static String pickDestination(android.app.Activity from, String name) throws Exception {
        // Expects the screen to have started the list already, so callers first tap the button
        // that starts it.
        IntentForResult pick = started(from, StationsWithinReachActivity.class);
        StationsWithinReachActivity destinations = open(StationsWithinReachActivity.class, pick.intent);
        RecyclerView list = destinations.findViewById(ViewIds.recyclerView);
        assertTrue(waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        }));
        // The list's texts are read before the tap and returned, so callers can check which
        // entries were offered.
        String shown = texts(list);
        tap(list, name);
        shadowOf(from).receiveResult(pick.intent, shadowOf(destinations).getResultCode(), shadowOf(destinations).getResultIntent());
        return shown;
    }

    /** Home → departure → other tickets: the ticket catalogue. */
    private static AllTicketsActivity openCatalogue(String departure) throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, departure);
        home.findViewById(ViewIds.select_ticket_other_tickets_button).performClick();
        return open(AllTicketsActivity.class, started(home, AllTicketsActivity.class).intent);
    }

    /**
     * Taps the destination button, chooses the name from the list it starts, and returns the order
     * screen once a price shows.
     */
    private static OrderOverviewActivity pickGroupDestination(GroupTicketsActivity group, String name) throws Exception {
        group.findViewById(ViewIds.mfkDestinationChooseDestination).performClick();
        // The group list must not offer a regular station; the message names the kind of entries
        // it should hold.
        assertFalse("only the group destinations (DI-)", pickDestination(group, name).contains("Basel Badischer Bahnhof"));
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(group, OrderOverviewActivity.class).intent);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF ")));
        return overview;
    }

    /**
     * Opens the order screen the given screen started, waits for the price, then checks the
     * ticket's texts.
     */
    private static void assertOrder(android.app.Activity from, String ticket, String price) throws Exception {
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(from, OrderOverviewActivity.class).intent);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains(price)));
        assertTrue(texts(overview.getWindow().getDecorView()).contains(ticket));
    }
}
