/*
 * Base class for one passenger's ticket price, combining a ticket class, a price type and a
 * special flag. The price type and the flag are fixed at construction, while the ticket class can
 * be changed later through setTicketClass.
 */
package app.ticket.model;

import java.io.Serializable;

public abstract class PassengerPrice implements Serializable {

    public final PriceType priceType;
    public final boolean special;
    public TicketClass2 ticketClass;

    public PassengerPrice(TicketClass2 ticketClass, PriceType priceType, boolean special) {
        this.ticketClass = ticketClass;
        this.priceType = priceType;
        this.special = special;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public TicketClass2 getTicketClass() {
        return ticketClass;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setTicketClass(TicketClass2 ticketClass) {
        this.ticketClass = ticketClass;
    }

    @Override
    public String toString() {
        // Gives e.g. "ticketClass=FIRST, priceType=FULL, special=false".
        return "ticketClass=" + ticketClass +
                ", priceType=" + priceType +
                ", special=" + special;
    }

}
