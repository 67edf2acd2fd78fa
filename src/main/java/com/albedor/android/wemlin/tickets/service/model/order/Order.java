/*
 * An order of one or more order tickets, with ticket counts looked up by price type.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.TicketsContainer;

import java.io.Serializable;
import java.util.List;

public class Order extends TicketsContainer<OrderTicket> implements Serializable {
    public Order(List<OrderTicket> tickets) {
        super(tickets);
    }

    public Order(OrderTicket... tickets) {
        super(tickets);
    }

    private int getNumberOfTicketsForPriceType(TicketPriceType priceType) {
        // Returns the count of the first ticket with a matching price type; counts are not summed.
        // With FULL×2, HALF_PRICE×1 and FULL×4, the regular count is 2. If nothing matches, the
        // result is 0.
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
