/*
 * Base state for purchased tickets. Class, price type and group flag go to Ticket, while validity
 * dates, code lines, price and type name are kept here in final fields set once by the constructor
 * and returned by plain getters. Subclasses extend toString by wrapping or appending to the field
 * list built here.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.Ticket;
import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;

import java.util.Arrays;
import java.util.Date;

/**
 * Represents a purchased ticket.
 */
public abstract class PurchasedTicket extends Ticket {

    private final Date validFrom;
    private final Date validTo;
    private final String[] code;
    private final float price;
    private final String typeName;

    public PurchasedTicket(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket, Date validFrom, Date validTo, String[] code,
                           float price, String typeName) {
        super(ticketClass, priceType, isGroupTicket);
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.code = code;
        this.price = price;
        this.typeName = typeName;
    }

    public String[] getCode() {
        return code;
    }

    public float getPrice() {
        return price;
    }

    public String getTypeName() {
        return typeName;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    /**
     * Produces only a comma-separated tail after Ticket's text, with no class name or braces,
     * which subclasses add; Arrays.toString prints the code lines' contents, or null when no array
     * was given.
     */
    @Override
    public String toString() {
        return super.toString() +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                ", code=" + Arrays.toString(code) +
                ", price=" + price +
                ", typeName=" + typeName;
    }
}
