/*
 * Adds a purchase count to the class, price type and special flag of a Ticket. Subclasses supply
 * both copy methods. copyWithPriceType lets a caller derive a ticket that differs only in price
 * type, and toString extends the base text with the count.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.Ticket;
import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;

/**
 * Holds all information necessary to define requirements for a given ticket purchase (v1.0 model).
 */
public abstract class OrderTicket extends Ticket {

    /** Number of purchased tickets of this type. */
    private int numberOfTickets;


    /**
     * Constructor, see inherited parameters.
     */
    public OrderTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special) {
        super(ticketClass, priceType, special);
    }

    /**
     * Returns the number of purchased tickets of this type.
     * 
     * @return number of purchased tickets of this type
     */
    public int getNumberOfTickets() {
        return numberOfTickets;
    }

    /**
     * Sets the number of purchased tickets of this type.
     * 
     * @param numberOfTickets
     *            number of purchased tickets of this type
     */
    public void setNumberOfTickets(int numberOfTickets) {
        // Not validated, so zero or negative counts are stored as given. The field starts at 0.
        this.numberOfTickets = numberOfTickets;
    }

    /**
     * The subclasses rebuild from constructor arguments, so numberOfTickets is not carried over
     * and starts at 0 in the copy.
     */
    public abstract OrderTicket copy();


    /**
     * Like copy, but with the given price type. OrderWithTwoTickets uses it to build its full and
     * half price pair.
     */
    public abstract OrderTicket copyWithPriceType(TicketPriceType priceType);


    @Override
    public String toString() {
        // Extends the superclass text, so a ticket with a count of 3 ends in ",
        // numberOfTickets=3".
        return super.toString() + ", numberOfTickets=" + numberOfTickets;
    }

}
