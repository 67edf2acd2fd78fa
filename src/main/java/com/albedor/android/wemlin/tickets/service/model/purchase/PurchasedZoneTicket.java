/*
 * Holds a purchased zone ticket: common ticket fields and the start station go up the hierarchy,
 * and this class keeps the ZoneDescriptor, returned as given.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.ZoneDescriptor;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import java.util.Date;

/**
 * Represents a purchased zone ticket.
 */
public class PurchasedZoneTicket extends PurchasedTicketWithStartStation {
    private final ZoneDescriptor zoneDescriptor;

    /**
     * Takes the start station before the zone descriptor, the reverse of PurchasedDayPassTicket's
     * constructor.
     */
    public PurchasedZoneTicket(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket, Date validFrom, Date validTo, String[] code,
                               float price, String typeName, Station startStation, ZoneDescriptor zoneDescriptor) {
        super(ticketClass, priceType, isGroupTicket, validFrom, validTo, code, price, typeName, startStation);
        this.zoneDescriptor = zoneDescriptor;
    }

    public ZoneDescriptor getZoneDescriptor() {
        return zoneDescriptor;
    }

    /**
     * Prints the full descriptor via toString rather than the unique description used by the day
     * pass; a null descriptor makes this throw NullPointerException.
     */
    @Override
    public String toString() {
        return "PurchasedZoneTicket{" +
                super.toString() +
                ", zones=" + zoneDescriptor.toString() +
                '}';
    }
}
