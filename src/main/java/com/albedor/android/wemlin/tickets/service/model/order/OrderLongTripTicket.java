package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

/**
 * @see OrderTicket
 */
public class OrderLongTripTicket extends OrderShortTripTicket {
    /**
     * @param ticketClass
     *            ticket class, see {@link OrderTicket#getTicketClass()}
     * @param priceType
     *            price type, see {@link OrderTicket#getPriceType()}
     * @param special
     *            special ticket flag, see {@link #isSpecial()}
     * @param startStation
     *            start station, see {@link OrderTicketWithStartStation#getStartStation()}
     */
    public OrderLongTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        // Extends the short trip ticket, so TicketType.fromOrderTicket checks this class first.
        super(ticketClass, priceType, special, startStation);
    }

    /**
     * Overridden, like copyWithPriceType, so that copies stay long trips. The copy's count starts at 0.
     */
    @Override
    public OrderTicket copy() {
        return new OrderLongTripTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation());
    }

    /**
     * Overridden so that price-type copies stay long trips. The copy's count starts at 0.
     */
    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderLongTripTicket(getTicketClass(), priceType, isSpecial(), getStartStation());
    }

    @Override
    public String getUniqueId() {
        return "LongTripTicket";
    }
}
