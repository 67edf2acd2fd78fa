/*
 * Extends OrderTicket with a required start station that never changes and that appears in the
 * ticket's text form.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import com.google.common.base.Preconditions;

/**
 * Base for tickets tied to a start station (v1.1 model). The station is final, and every copy method shown
 * passes it on.
 */
public abstract class OrderTicketWithStartStation extends OrderTicket {

    private final Station startStation;

    public OrderTicketWithStartStation(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        super(ticketClass, priceType, special);
        // Guava's checkNotNull throws NullPointerException on a null station after the superclass
        // constructor has already run, so no object without a station is ever returned.
        Preconditions.checkNotNull(startStation);
        this.startStation = startStation;
    }

    public Station getStartStation() {
        return startStation;
    }

    @Override
    public String toString() {
        return super.toString() + ", startStation=" + startStation;
    }
}
