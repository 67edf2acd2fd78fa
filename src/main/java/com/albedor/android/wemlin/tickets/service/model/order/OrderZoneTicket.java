package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.ZoneDescriptor;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import com.google.common.base.Preconditions;

/**
 * Order for a zone ticket.
 */
public class OrderZoneTicket extends OrderTicketWithStartStation {

    private final ZoneDescriptor zoneDescriptor;

    /**
     * Constructor, see inherited parameters.
     * 
     * @param ticketClass
     *            ticket class, see {@link OrderTicket#getTicketClass()}
     * @param priceType
     *            price type, see {@link OrderTicket#getPriceType()}
     * @param special
     *            special ticket flag, see {@link #isSpecial()}
     * @param startStation
     *            start station, see {@link OrderTicketWithStartStation#getStartStation()}
     * @param zoneDescriptor
     *            the fulfillable zones, see {@link #getZoneDescriptor()}
     */

    public OrderZoneTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation, ZoneDescriptor zoneDescriptor) {
        super(ticketClass, priceType, special, startStation);
        // A null descriptor fails construction, because getUniqueId and toString dereference it.
        Preconditions.checkNotNull(zoneDescriptor);
        this.zoneDescriptor = zoneDescriptor;

    }

    @Override
    public OrderTicket copy() {
        // The copy shares the same descriptor instance. numberOfTickets is not carried over and
        // starts at 0.
        return new OrderZoneTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation(), getZoneDescriptor());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderZoneTicket(getTicketClass(), priceType, isSpecial(), getStartStation(), getZoneDescriptor());
    }

    @Override
    public String getUniqueId() {
        // The id depends only on the zones. For example, ZoneTicket-ZoneSet-ZONE_10, or
        // "ZoneTicket- NumberOfZones[2]" for two zones, including the space that descriptor adds.
        return "ZoneTicket-" + zoneDescriptor.getUniqueDescription();
    }

    public ZoneDescriptor getZoneDescriptor() {
        return zoneDescriptor;
    }

    @Override
    public String toString() {
        return "OrderZoneTicket{" + super.toString() + ", zones=" + zoneDescriptor.toString() + '}';
    }
}
