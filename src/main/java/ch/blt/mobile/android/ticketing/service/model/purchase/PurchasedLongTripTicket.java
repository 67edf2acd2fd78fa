/*
 * Adds no fields or methods to PurchasedShortTripTicket; its only difference is the type itself,
 * which callers can test with instanceof.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import java.util.Date;

public class PurchasedLongTripTicket extends PurchasedShortTripTicket {
    public PurchasedLongTripTicket(final TicketClass ticketClass, final TicketPriceType priceType, final boolean validAtMoment,
                                   final Date validFrom, final Date validTo, final String[] code,
                                   final float price, final String typeName, final Station endStation) {
        // The station named endStation is passed on unchanged until it lands in the parent's
        // start-station field. Because toString is inherited, the text is labelled
        // PurchasedShortTripTicket.
        super(ticketClass, priceType, validAtMoment, validFrom, validTo, code, price, typeName, endStation);
    }
}
