/*
 * Represents a bought ticket that is tied to a set of zones instead of a station. It holds
 * everything PurchasedTicket holds, plus one TicketZoneSet, and adds that set to its debug text.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.model.TicketZoneSet;

import java.util.Date;

public class PurchasedDayPassTicket extends PurchasedTicket {
    private final TicketZoneSet zoneSet;

    public PurchasedDayPassTicket(final TicketClass ticketClass, final TicketPriceType priceType,
                                  final boolean validAtMoment, final Date validFrom, final Date validTo, final String[] code,
                                  final float price, final String typeName, final TicketZoneSet zoneSet) {
        super(ticketClass, priceType, validAtMoment, validFrom, validTo, code, price, typeName);
        // The zone set is stored as passed in, with no null check, and getZoneSet returns that
        // same reference.
        this.zoneSet = zoneSet;
    }

    public TicketZoneSet getZoneSet() {
        return zoneSet;
    }

    @Override
    public String toString() {
        // Wraps the parent's comma-separated field list in PurchasedDayPassTicket{...} and appends
        // the zone set, so the text reads as one flat object.
        return "PurchasedDayPassTicket{" +
            super.toString() +
            ", zoneSet=" + zoneSet +
            '}';
    }
}
