package com.albedor.android.wemlin.tickets.ui.buy;

import android.os.Bundle;

import app.main.StartStationHelper;
import app.order.overview.ConnectingTicketOverview;
import app.zone.AboZoneStore;
import abo.AboViewController;

/**
 * Variant that treats a ticket as always present and uses its own title, sheet binding and
 * presenter argument.
 */
public class ConnectingTicketActivityExtended extends ConnectingTicketActivity {

    @Override
    public void configureSheet(AboViewController abo1Sheet) {
        abo1Sheet.bindViews(false);
    }

    /**
     * Because this is always true, presenter lifecycle calls, location search and the details
     * container run even without a stored zone.
     */
    public boolean hasTicketData() {
        // assume that this activity will always have a ticket.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it replaces the base title.
        setTitleResId(app.resources2.StringRes.connecting_ticket);
    }

    /**
     * A factory method for the {@link ConnectingTicketOverview}, created with the "DE-" argument.
     */
    @Override
    public ConnectingTicketOverview createPresenter(StartStationHelper ticketProvider, AboZoneStore service) {
        return new ConnectingTicketOverview(ticketProvider, service, "DE-");
    }
}
