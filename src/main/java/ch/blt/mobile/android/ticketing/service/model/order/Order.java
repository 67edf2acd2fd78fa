/*
 * Order built from order tickets, with counts per price type. The count lookups walk the tickets
 * in list order and return the count of the first ticket whose price type matches, or 0 when none
 * does. Any later ticket with the same price type is not added in.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.model.TicketsContainer;

import java.io.Serializable;
import java.util.List;

public class Order extends TicketsContainer<OrderTicket> implements Serializable {

    public Order(List<OrderTicket> tickets) {
        super(tickets);
    }

    public Order(OrderTicket... ticket) {
        super(ticket);
    }

    /**
     * Example: for tickets [FULL x2, HALF_PRICE x1, FULL x3], the regular count is 2 and the
     * half-price count is 1.
     */
    private int getNumberOfTicketsForPriceType(TicketPriceType priceType) {
        for (OrderTicket ticket : getTickets()) {
            if (ticket.getPriceType().equals(priceType)) {
                return ticket.getNumberOfTickets();
            }
        }
        return 0;
    }

    public int getNumberOfHalfPriceTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.HALF_PRICE);
    }

    public int getNumberOfRegularTickets() {
        return getNumberOfTicketsForPriceType(TicketPriceType.FULL);
    }

    @Override
    public String toString() {
        return "Order{" + super.toString() + "}";
    }
}
