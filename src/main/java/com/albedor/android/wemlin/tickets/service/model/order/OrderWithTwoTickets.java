/*
 * Turns one order ticket into a two-ticket order: a full-price copy at index 0 and a half-price
 * copy at index 1. The accessors reach each ticket by that fixed index, so the list order must
 * stay as built.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;

public class OrderWithTwoTickets extends Order {
    public OrderWithTwoTickets(OrderTicket ticket) {
        // Both tickets are copies, so the passed ticket is not stored and both counts start at 0.
        super(ticket.copyWithPriceType(TicketPriceType.FULL), ticket.copyWithPriceType(TicketPriceType.HALF_PRICE));
    }

    public OrderTicket getHalfPriceTicket() {
        return getTickets().get(1);
    }

    public OrderTicket getRegularTicket() {
        return getTickets().get(0);
    }

    public OrderTicket getTicket() {
        return getRegularTicket();
    }
    /**
     * Reads the class from the regular ticket only, so setTicketClass must update both tickets to
     * keep them equal.
     */
    public TicketClass getTicketClass(){
        return getTicket().getTicketClass();
    }

    public void setNumberOfHalfPriceTickets(int number){
        getHalfPriceTicket().setNumberOfTickets(number);
    }
    public void setNumberOfRegularTickets(int number){
        getRegularTicket().setNumberOfTickets(number);
    }
    public void setTicketClass(TicketClass ticketClass) {
        getRegularTicket().setTicketClass(ticketClass);
        getHalfPriceTicket().setTicketClass(ticketClass);

    }
}
