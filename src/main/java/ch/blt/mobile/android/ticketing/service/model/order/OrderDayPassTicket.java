/*
 * Day-pass order ticket that adds a zone set to the shared ticket fields. Both copy methods build
 * a fresh ticket from the getters, so class, special flag and zone set carry over.
 * copyWithPriceType swaps only the price type, which is how OrderWithTwoTickets builds its full
 * and half-price pair from one day-pass ticket.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.model.TicketZoneSet;

public class OrderDayPassTicket extends OrderTicket {
    /**
     * Not null-checked, unlike the start station of the other order tickets.
     */
    private final TicketZoneSet zoneSet;

    public OrderDayPassTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, TicketZoneSet zoneSet) {
        super(ticketClass, priceType, special);
        this.zoneSet = zoneSet;
    }

    @Override
    public OrderTicket copy() {
        return new OrderDayPassTicket(getTicketClass(), getPriceType(), isSpecial(), getZoneSet());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderDayPassTicket(getTicketClass(), priceType, isSpecial(), getZoneSet());
    }

    public TicketZoneSet getZoneSet() {
        return zoneSet;
    }

    @Override
    public String toString() {
        return "OrderDayPassTicket{" + super.toString() + ", zoneSet=" + zoneSet + "}";
    }
}
