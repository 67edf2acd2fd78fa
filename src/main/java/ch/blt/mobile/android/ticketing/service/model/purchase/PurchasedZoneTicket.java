/*
 * A bought ticket that starts at a station and covers a count of zones. It joins the station kept
 * by PurchasedTicketWithStartStation with an int zone count and shows both in its debug text.
 */
package ch.blt.mobile.android.ticketing.service.model.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import java.util.Date;

public class PurchasedZoneTicket extends PurchasedTicketWithStartStation {
    private final int zones;

    public PurchasedZoneTicket(final TicketClass ticketClass, final TicketPriceType priceType, final boolean validAtMoment,
                               final Date validFrom, final Date validTo, final String[] code, final float price,
                               final String typeName, final Station startStation, final int zones) {
        super(ticketClass, priceType, validAtMoment, validFrom, validTo, code, price, typeName, startStation);
        // The count is taken as given, with no range check, so zero or negative values are stored
        // unchanged.
        this.zones = zones;
    }

    public int getZones() {
        return zones;
    }

    @Override
    public String toString() {
        // Wraps the inherited list in braces under the class name, giving PurchasedZoneTicket{...,
        // startStation=..., zones=N}.
        return "PurchasedZoneTicket{" +
            super.toString() +
            ", zones=" + zones +
            '}';
    }
}
