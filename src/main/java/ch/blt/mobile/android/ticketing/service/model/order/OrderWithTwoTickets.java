/*
 * Order that starts with two copies of one ticket: index 0 at full price and index 1 at half
 * price. Every getter relies on that index order, and the setters change those two tickets in
 * place. setTicketClass updates both so they stay in one class, while getTicketClass reads only
 * the regular one.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;

/**
 * Convenience class to have two tickets in the order: regular and half price tickets
 */
public class OrderWithTwoTickets extends Order {

    public OrderWithTwoTickets(OrderTicket ticketWithNumberOfRegular) {
        // The argument's own price type is ignored. Both entries come from copyWithPriceType,
        // which in the shown subclasses builds new tickets, so the argument itself is not placed
        // in the order.
        super(ticketWithNumberOfRegular.copyWithPriceType(TicketPriceType.FULL), ticketWithNumberOfRegular.copyWithPriceType(TicketPriceType.HALF_PRICE));
    }

    public OrderTicket getHalfPriceTicket() {
        return getTickets().get(1);
    }


    public OrderTicket getRegularTicket() {
        return getTickets().get(0);
    }

    /**
     * The regular ticket stands in for the pair when one ticket is wanted.
     */
    public OrderTicket getTicket() {
        return getRegularTicket();
    }

    public TicketClass getTicketClass() {
        return getTicket().getTicketClass();
    }

    public void setNumberOfHalfPriceTickets(int numberOfTickets) {
        getHalfPriceTicket().setNumberOfTickets(numberOfTickets);
    }

    public void setNumberOfRegularTickets(int numberOfTickets) {
        getRegularTicket().setNumberOfTickets(numberOfTickets);
    }

    public void setTicketClass(TicketClass ticketClass) {
        getRegularTicket().setTicketClass(ticketClass);
        getHalfPriceTicket().setTicketClass(ticketClass);
    }

}
