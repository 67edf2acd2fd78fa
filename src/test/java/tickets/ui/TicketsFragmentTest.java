/*
 * Drives the home screen's tickets tab under Robolectric against a local backend: tickets are
 * ordered and marked paid there, the app fetches them, and the tests read what the tab and the
 * ticket screens show. Tests that need a known set of purchases switch to a fresh device id first,
 * because the backend runs once for the whole class and keeps orders made by earlier tests. Code
 * images are decoded back with ZXing readers and compared with the payload the backend issued.
 */
package tickets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static tickets.ui.TicketTestSupport.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.all.OldTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.all.PurchaseListActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.view.QrCodeImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.purchase.model.PurchasedShortTripTicket2;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import app.ticket.view.FlipCardView;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {

    /**
     * Shared by every test; started before the first and stopped after the last.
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

    /** A paid order is retrieved by the tickets tab; its card flips to the QR code of the payload the stand-in issued. */
    @Test
    public void boughtTicketIsShownAndFlipsToItsQrCode() throws Exception {
        MainActivity home = startFromLauncher();
        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "startStation", "8500010");

        ViewPager pager = showTicketsTab(home, 1);
        FlipCardView card = (FlipCardView) pager.getChildAt(0);
        // Clicking the front side starts the flip, and the rear, with its QR code, is checked only
        // once the card reports it is showing.
        card.getFrontView().performClick();
        waitFor(card::isShowingRear);
        assertTrue("card flipped", card.isShowingRear());

        QrCodeImageView qr = card.getRearView().findViewById(ViewIds.qrCodeHolder);
        String issued = field(post("listTickets"), "payload");
        // The issued payload is Base64; decoding it as ISO-8859-1 maps each byte to one char, so
        // the string can be compared with the text the reader returns.
        assertEquals(new String(Base64.getDecoder().decode(issued), StandardCharsets.ISO_8859_1), decode(new QRCodeReader(), qr));
    }

    /** A day pass and a group ticket bought together show on the tab, the group ticket with its passengers. */
    @Test
    public void dayPassAndGroupTicketShowTheirTexts() throws Exception {
        // A new device id hides the ticket bought in the previous test, so the tab must show
        // exactly these two.
        newDevice();
        MainActivity home = startFromLauncher();
        buy(backend, "ticketType", "DAY_PASS", "numOfRegularTickets", "1", "zonesPerAgency", "2");
        buy(backend, "ticketType", "SHORT_TRIP", "groupTicket", "true", "numOfRegularTickets", "2",
                "numOfChildTickets", "1", "startStation", "8500010");

        // The group ticket is expected to list its passengers as 2 adults and 1 child, as ordered.
        String shown = texts(showTicketsTab(home, 2));
        assertTrue(shown, shown.contains("Day ticket 2 Zones") && shown.contains("Valid until"));
        assertTrue(shown, shown.contains("2nd class, Group ticket") && shown.contains("2x Adults, 1x child"));
    }

    /**
     * With no tickets the tab shows its empty view; a ticket that has expired stays off the tab and is listed under
     * all tickets, from where its purchase opens in the old tickets screen.
     */
    @Test
    public void expiredTicketMovesToPurchaseListAndOldTickets() throws Exception {
        newDevice();
        MainActivity first = startFromLauncher();
        ((BottomNavigationView) first.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabTickets);
        // Before any purchase the tab must show its empty view.
        assertTrue("empty view", waitFor(() -> isShown(first.findViewById(ViewIds.no_tickets))));

        buy(backend, "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "startStation", "8500010");
        // Moves the new ticket's validity an hour into the past at the backend, before the app
        // fetches it.
        expireAll(backend);
        // A second home screen is built so that it fetches the now-expired ticket afresh.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabTickets);
        assertTrue("purchase stored", waitFor(() -> !stored().isEmpty()));
        View allTickets = home.findViewById(ViewIds.ticketsFragmentAllTicketsButton);
        assertTrue("all tickets offered", waitFor(() -> isShown(allTickets)));
        // The purchase is stored, yet the tab shows its empty view again, because an expired
        // ticket is not shown there.
        assertTrue("expired ticket not on the tab", waitFor(() -> isShown(home.findViewById(ViewIds.no_tickets))));

        // Drains activities started during setup, so the next one read is the one opened by the
        // click below.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home screen opened on its own
        }
        allTickets.findViewById(ViewIds.navigationItemContainer).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseListActivity.class.getName(), open.getComponent().getClassName());
        // Building the list screen from the captured intent keeps the extras the home screen
        // passed to it.
        Activity list = Robolectric.buildActivity(PurchaseListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.recyclerView);
        assertTrue("purchase listed", waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OldTicketsActivity.class.getName(), next.getComponent().getClassName());
        Activity old = Robolectric.buildActivity(OldTicketsActivity.class, next).setup().get();
        assertTrue("expired ticket shown", waitFor(() -> {
            ViewPager pager = old.findViewById(ViewIds.ticketsHolder);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1;
        }));
    }

    /** An "inmodo" payload is shown as one text line per comma-separated part, an "azt" payload as an Aztec code. */
    @Test
    public void inmodoAndAztecPayloads() throws Exception {
        // A string-array payload yields one TextView per part, in order.
        ViewGroup rear = codeView(new TypedPayload(new String[] {"AB12", "CD34"}));
        assertEquals(2, rear.getChildCount());
        assertEquals("AB12", ((TextView) rear.getChildAt(0)).getText().toString());
        assertEquals("CD34", ((TextView) rear.getChildAt(1)).getText().toString());

        // The umlaut is outside ASCII and checks that an ISO-8859-1 byte comes back unchanged from
        // the Aztec image.
        String text = "TNW1|AZ|\u00e4";
        rear = codeView(new TypedPayload("azt", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1))));
        assertEquals(text, decode(new AztecReader(), rear.findViewById(ViewIds.qrCodeHolder)));
    }

    private static ViewGroup codeView(TypedPayload code) {
        // The ticket is valid from now for an hour; only the payload differs between calls.
        PurchasedShortTripTicket2 ticket = new PurchasedShortTripTicket2(TicketClass2.SECOND, PriceType.FULL, false,
                new Date(), new Date(System.currentTimeMillis() + 3600_000L), code, 2.3f, "Kurzstrecke", null);
        return (ViewGroup) TicketsApplication.instance().getTicketsNavigation()
                .generateCodeView(LayoutInflater.from(TicketsApplication.instance()), ticket);
    }

    /**
     * Null-safe, because waitFor polls before the view may have been inflated.
     */
    private static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
