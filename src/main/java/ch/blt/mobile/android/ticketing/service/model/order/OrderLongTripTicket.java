package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

/**
 * Overrides copy and copyWithPriceType so the copy stays a long-trip ticket. The inherited versions
 * would build a short-trip one.
 */
public class OrderLongTripTicket extends OrderShortTripTicket {
    public OrderLongTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        super(ticketClass, priceType, special, startStation);
    }

    @Override
    public OrderTicket copy() {
        return new OrderLongTripTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderLongTripTicket(getTicketClass(), priceType, isSpecial(), getStartStation());
    }
}
