package com.albedor.android.wemlin.tickets.ui.buy;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;
import com.google.android.material.textfield.TextInputLayout;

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
        OrderOverviewActivity overview = openShortTrip("Riehen");
        changePassengers(overview, 2, 1);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 6.50")));
        assertTrue(texts(overview.getWindow().getDecorView()).contains("2x Adults, 1x Reduced"));
    }

    @Test
    public void buyTicket() throws Exception {
        OrderOverviewActivity overview = openShortTrip("Riehen");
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

    /** Departure picked through the station list, as a user types and taps. */
    static void pickDeparture(MainActivity home, String name) throws Exception {
        home.findViewById(ViewIds.startStationSelectButton).performClick();
        IntentForResult pick = started(home, StationsActivity.class);
        StationsActivity stations = open(StationsActivity.class, pick.intent);
        EditText search = ((TextInputLayout) stations.findViewById(ViewIds.etSearch)).getEditText();
        search.setText(name);
        RecyclerView list = stations.findViewById(ViewIds.recyclerView);
        assertTrue(waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        }));
        list.getChildAt(0).performClick();
        shadowOf(home).receiveResult(pick.intent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        waitFor(() -> false);
    }

    /** Home → departure → "Short trip": the order screen once the stand-in quoted its price. */
    static OrderOverviewActivity openShortTrip(String departure) throws Exception {
        MainActivity home = startFromLauncher();
        pickDeparture(home, departure);
        home.findViewById(ViewIds.select_ticket_short_trip_button).performClick();
        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(home, OrderOverviewActivity.class).intent);
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 2.60")));
        return overview;
    }

    /** Passengers changed by tapping "+" on the change screen, then "Save changes". */
    static void changePassengers(OrderOverviewActivity overview, int adults, int reduced) {
        overview.findViewById(ViewIds.orderContainer).performClick();
        IntentForResult change = started(overview, ChangeOrderActivity.class);
        ChangeOrderActivity changer = open(ChangeOrderActivity.class, change.intent);
        for (int i = 1; i < adults; i++) {
            changer.findViewById(ViewIds.orderAdult).findViewById(ViewIds.btnIncrement).performClick();
        }
        for (int i = 0; i < reduced; i++) {
            changer.findViewById(ViewIds.orderReduced).findViewById(ViewIds.btnIncrement).performClick();
        }
        changer.findViewById(ViewIds.saveContainer).performClick();
        shadowOf(overview).receiveResult(change.intent, shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
    }
}
