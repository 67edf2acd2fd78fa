/*
 * Order ticket for a number of zones from a start station. The constructor accepts 1 to 8 zones
 * and throws IllegalArgumentException otherwise, for example for 0 or 9. Since the count is final
 * and both copy methods pass getZones, copies always hold a count that already passed the check.
 */
package ch.blt.mobile.android.ticketing.service.model.order;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;
import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import com.google.common.base.Preconditions;

public class OrderZoneTicket extends OrderTicketWithStartStation {

    /**
     * Upper bound of the zone check; the text of the error message is built from it too.
     */
    private static final int MAX_NUM_OF_ZONES = 8;
    private final int zones;

    public OrderZoneTicket(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station startStation, int zones) {
        super(ticketClass, priceType, special, startStation);
        // Runs after the superclass constructor, so a null station is reported before a bad zone
        // count.
        Preconditions.checkArgument(zones >= 1 && zones <= MAX_NUM_OF_ZONES, "Number of zones must be from 1 to " + MAX_NUM_OF_ZONES);
        this.zones = zones;
    }

    @Override
    public OrderTicket copy() {
        return new OrderZoneTicket(getTicketClass(), getPriceType(), isSpecial(), getStartStation(), getZones());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderZoneTicket(getTicketClass(), priceType, isSpecial(), getStartStation(), getZones());
    }

    public int getZones() {
        return zones;
    }

    @Override
    public String toString() {
        return "OrderZoneTicket{" + super.toString() + ", zones=" + zones + "}";
    }
}
