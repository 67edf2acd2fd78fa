package com.albedor.android.wemlin.tickets.ui.buy;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import ch.datatrans.payment.api.TransactionRegistry;
import ch.datatrans.payment.api.TransactionSuccess;

/** Buying a ticket from the home screen's buy tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void pickStation() throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, "Riehen");
        assertEquals("8500309", TicketsApplication.instance().getStartStation().getId());
        assertTrue(texts(home.getWindow().getDecorView()).contains("Riehen\nZone 10"));
        assertTrue(home.findViewById(ViewIds.select_ticket_short_trip_button).isEnabled());
    }

    @Test
    public void changePassengers() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        BuyTestSupport.changePassengers(overview, 2, 1);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 6.50")));
        assertTrue(texts(overview.getWindow().getDecorView()).contains("2x Adults, 1x Reduced"));
    }

    @Test
    public void buyTicket() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        assertTrue(texts(overview.getWindow().getDecorView()).contains("Short trip\nRiehen"));

        TransactionRegistry.setNextResult(new TransactionSuccess(null));
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        // the first purchase asks to accept the terms
        IntentForResult terms = started(overview, RegistrationActivity.class);
        RegistrationActivity registration = open(RegistrationActivity.class, terms.intent);
        ((SwitchSettingItemView) registration.findViewById(ViewIds.registerAcceptSwitch)).setChecked(true);
        registration.findViewById(ViewIds.registerButton).performClick();
        shadowOf(overview).receiveResult(terms.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        assertTrue("paid and left", waitFor(overview::isFinishing));

        Intent tickets = started(overview, MainActivity.class).intent;
        backend.confirmPayment(tickets.getStringExtra("startTicketsActivity"));
        MainActivity home = open(MainActivity.class, tickets);
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("Short trip")));
        assertTrue(texts(home.getWindow().getDecorView()).contains("CHF 2.60"));
        assertEquals(1, TicketsApplication.instance().getTicketApi().getPurchases().size());
    }
}
