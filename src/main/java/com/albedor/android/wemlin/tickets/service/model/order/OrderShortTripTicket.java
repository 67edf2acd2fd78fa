/*
 * Orders a short trip from a start station. OrderLongTripTicket extends this class, so TicketType
 * checks for that subclass first.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

/**
 * @see OrderTicket
 */
public class OrderShortTripTicket extends OrderTicketWithStartStation {

    /**
     * Constructor, see inherited parameters.
     * 
     * @param startStation
     *            start station, see {@link OrderTicketWithStartStation#getStartStation()}
     */
    public OrderShortTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        super(ticketClass, priceType, special, startStation);
    }

    @Override
    public OrderTicket copy() {
        // Rebuilds the same fields in a new object; the ticket count is not copied and reads 0.
        // Subclasses must override both copy methods to keep their own type, as
        // OrderLongTripTicket does.
        return new OrderShortTripTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderShortTripTicket(getTicketClass(), priceType, isSpecial(), getStartStation());
    }

    @Override
    public String getUniqueId() {
        // The id is the same for every station, class and price, so it identifies only the ticket
        // kind.
        return "ShortTripTicket";
    }

    @Override
    public String toString() {
        return "OrderShortTripTicket{" + super.toString() + '}';
    }
}
