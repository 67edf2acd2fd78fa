/*
 * Serializable base holding a ticket's class, price type and special flag. Price type and flag are
 * fixed once built, while the class can change later through setTicketClass, which
 * OrderWithTwoTickets uses to keep its pair in step.
 */
package ch.blt.mobile.android.ticketing.service.model;

import java.io.Serializable;

public abstract class Ticket implements Serializable {

    private final TicketPriceType priceType;
    private final boolean special;
    private TicketClass ticketClass;

    public Ticket(TicketClass ticketClass, TicketPriceType priceType, boolean special) {
        this.ticketClass = ticketClass;
        this.priceType = priceType;
        this.special = special;
    }

    public TicketPriceType getPriceType() {
        return priceType;
    }

    public TicketClass getTicketClass() {
        return ticketClass;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setTicketClass(TicketClass ticketClass) {
        this.ticketClass = ticketClass;
    }

    @Override
    public String toString() {
        // Bare field list with no class name or braces, so subclasses wrap it in their own
        // "Name{...}" text.
        return "ticketClass=" + ticketClass + ", priceType=" + priceType + ", special=" + special;
    }
}
