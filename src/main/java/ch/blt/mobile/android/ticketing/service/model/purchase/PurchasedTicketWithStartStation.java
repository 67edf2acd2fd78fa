/*
 * Abstract layer for tickets bound to one station: it adds a Station to PurchasedTicket.
 * PurchasedShortTripTicket, and through it PurchasedLongTripTicket, build on it, as does
 * PurchasedZoneTicket.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import java.util.Date;

public abstract class PurchasedTicketWithStartStation extends PurchasedTicket {
    private final Station startStation;

    public PurchasedTicketWithStartStation(final TicketClass ticketClass, final TicketPriceType priceType, final boolean validAtMoment,
                                           final Date validFrom, final Date validTo, final String[] code,
                                           final float price, final String typeName, final Station startStation) {
        super(ticketClass, priceType, validAtMoment, validFrom, validTo, code, price, typeName);
        this.startStation = startStation;
    }

    public Station getStartStation() {
        return startStation;
    }

    @Override
    public String toString() {
        // Appends the station after the parent's field list without braces, leaving the concrete
        // subclass to wrap the whole text.
        return super.toString() +
            ", startStation=" + startStation;
    }
}
