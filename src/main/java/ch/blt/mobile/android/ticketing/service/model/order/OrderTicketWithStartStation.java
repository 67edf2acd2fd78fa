/*
 * Abstract base for order tickets tied to a start station, shared by the short-trip, long-trip and
 * zone tickets. A null station is rejected with a NullPointerException, after the superclass
 * constructor has run. Because the field is final, every instance keeps the station it was built
 * with.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import com.google.common.base.Preconditions;

public abstract class OrderTicketWithStartStation extends OrderTicket {

    private final Station startStation;

    public OrderTicketWithStartStation(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation) {
        super(ticketClass, priceType, special);
        Preconditions.checkNotNull(startStation);
        this.startStation = startStation;
    }

    public Station getStartStation() {
        return startStation;
    }

    @Override
    public String toString() {
        return super.toString() + ", startStation=" + startStation;
    }
}
