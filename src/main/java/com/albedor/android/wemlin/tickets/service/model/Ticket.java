/*
 * Base for serializable tickets holding a class, a price type and a special flag. Price type and
 * flag are fixed at construction, while the class can be changed later through setTicketClass.
 * toString gives the bare field list, which subclasses wrap in their own braces.
 */
package com.albedor.android.wemlin.tickets.service.model;

import java.io.Serializable;

public abstract class Ticket implements Serializable {
    private TicketClass ticketClass;
    private final TicketPriceType priceType;
    private final boolean special;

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
        return "ticketClass=" + ticketClass + ", priceType=" + priceType + ", special=" + special;
    }

}
