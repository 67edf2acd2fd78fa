/*
 * Holds a purchased day pass. The common purchased-ticket data and the start station go up to
 * PurchasedTicketWithStartStation. This class adds only a ZoneDescriptor, which it returns as
 * given and prints in toString through its unique description.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.ZoneDescriptor;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import java.util.Date;

/**
 * Represents a purchased day pass.
 */
public class PurchasedDayPassTicket extends PurchasedTicketWithStartStation {

    private final ZoneDescriptor zoneDescriptor;

    /**
     * Unlike PurchasedZoneTicket, this constructor takes the zone descriptor before the start
     * station, so callers building both types must watch the argument order.
     */
    public PurchasedDayPassTicket(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket,
                                  Date validFrom, Date validTo, String[] code, float price, String typeName,
                                  ZoneDescriptor zoneDescriptor, Station startStation) {
        super(ticketClass, priceType, isGroupTicket, validFrom, validTo, code, price, typeName, startStation);
        this.zoneDescriptor = zoneDescriptor;
    }

    public ZoneDescriptor getZoneDescriptor() {
        return zoneDescriptor;
    }

    @Override
    public String toString() {
        return "PurchasedDayPassTicket{" +
                super.toString() +
                ", zoneSet=" + zoneDescriptor.getUniqueDescription() +
                '}';
    }
}
