/*
 * Orders a day pass from a start station over the zones given by a zone descriptor. Both copy
 * methods rebuild the ticket with the same class, flag, station and descriptor object, and one of
 * them changes the price type.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.ZoneDescriptor;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

public class OrderDayPassTicket extends OrderTicketWithStartStation {
    private final ZoneDescriptor zoneDescriptor;
    public OrderDayPassTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, ZoneDescriptor zoneDescriptor, Station startStation) {
        super(ticketClass, priceType, special, startStation);
        this.zoneDescriptor = zoneDescriptor;
    }

    @Override
    public OrderTicket copy() {
        // The copy's ticket count is not carried over and starts at 0, because OrderTicket never
        // sets it in its constructor.
        return new OrderDayPassTicket(getTicketClass(), getPriceType(), isSpecial(), getZoneDescriptor(), getStartStation());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderDayPassTicket(getTicketClass(), priceType, isSpecial(), getZoneDescriptor(), getStartStation());
    }

    @Override
    public String getUniqueId() {
        // The id depends only on the zones, not on the station or price. A ZONE_10 set gives
        // "DayPassTicket-ZoneSet-ZONE_10".
        return "DayPassTicket-"+zoneDescriptor.getUniqueDescription();
    }

    public ZoneDescriptor getZoneDescriptor() {
        return zoneDescriptor;
    }

    @Override
    public String toString() {
        return "OrderDayPassTicket{" + super.toString() +
                ", zoneSet=" + zoneDescriptor.toString() + '}';
    }
}
