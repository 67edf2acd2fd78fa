/*
 * Short-trip order ticket defined by its start station, which the parent checks for null.
 * OrderLongTripTicket extends this class and overrides both copy methods. Without those overrides,
 * copies of long-trip tickets would come back as this type, and TicketType.fromOrderTicket would
 * then map them to SHORT_TRIP.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

public class OrderShortTripTicket extends OrderTicketWithStartStation {
    public OrderShortTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        super(ticketClass, priceType, special, startStation);
    }

    @Override
    public OrderTicket copy() {
        return new OrderShortTripTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderShortTripTicket(getTicketClass(), priceType, isSpecial(), getStartStation());
    }

    @Override
    public String toString() {
        return "OrderShortTripTicket{" + super.toString() + "}";
    }
}
