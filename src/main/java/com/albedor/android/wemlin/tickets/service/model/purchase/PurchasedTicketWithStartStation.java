/*
 * Adds a start station to the purchased-ticket state; the short trip, long trip, zone and day pass
 * classes build on it, passing the common fields straight through to PurchasedTicket.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import java.util.Date;

/**
 * Base class for purchased tickets with a start station.
 */
public abstract class PurchasedTicketWithStartStation extends PurchasedTicket {

    private final Station startStation;

    public PurchasedTicketWithStartStation(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket, Date validFrom, Date validTo,
                                           String[] code, float price, String typeName, Station startStation) {
        super(ticketClass, priceType, isGroupTicket, validFrom, validTo, code, price, typeName);
        this.startStation = startStation;
    }

    public Station getStartStation() {
        return startStation;
    }

    /**
     * Appends the station after the parent's field list; string concatenation prints null when no
     * station was given.
     */
    @Override
    public String toString() {
        return super.toString() + ", startStation=" + startStation;
    }
}
