/*
 * A bought trip ticket that adds nothing beyond the single station kept by
 * PurchasedTicketWithStartStation; it only labels its debug text.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import java.util.Date;

public class PurchasedShortTripTicket extends PurchasedTicketWithStartStation {
    public PurchasedShortTripTicket(final TicketClass ticketClass, final TicketPriceType priceType, final boolean validAtMoment,
                                    final Date validFrom, final Date validTo, final String[] code,
                                    final float price, final String typeName, final Station endStation) {
        // The argument called endStation is forwarded as the parent's startStation, so
        // getStartStation returns it; no separate end-station field exists.
        super(ticketClass, priceType, validAtMoment, validFrom, validTo, code, price, typeName, endStation);
    }

    @Override
    public String toString() {
        // PurchasedLongTripTicket inherits this method, so its text also starts with
        // PurchasedShortTripTicket{.
        return "PurchasedShortTripTicket{" +
            super.toString() +
            '}';
    }
}
