/*
 * Base for each bought ticket. On top of the class, price type and validity flag kept by Ticket,
 * it stores the validity window, the code lines, the price and a type name. Its toString gives an
 * unbracketed comma-separated list that subclasses extend and wrap in their own class name.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.Ticket;
import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;

import java.util.Arrays;
import java.util.Date;

public abstract class PurchasedTicket extends Ticket {
    private final Date validFrom;
    private final Date validTo;
    /**
     * The array is kept by reference, and getCode returns that same array, so a change made
     * through it is seen by this ticket.
     */
    private final String[] code;
    private final float price;
    private final String typeName;

    public PurchasedTicket(final TicketClass ticketClass, final TicketPriceType priceType, final boolean validAtMoment,
                           final Date validFrom, final Date validTo, final String[] code, final float price, final String typeName) {
        super(ticketClass, priceType, validAtMoment);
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

    @Override
    public String toString() {
        // Arrays.toString prints each code line, or null for a null array, where plain
        // concatenation would print only the array's identity.
        return super.toString() +
            ", validFrom=" + validFrom +
            ", validTo=" + validTo +
            ", code=" + Arrays.toString(code) +
            ", price=" + price +
            ", typeName=" + typeName;
    }
}
