/*
 * Models a zone-restricted station ticket, adding a required zone restriction and an optional
 * sequence number to the StationTicket state. copyForType rebuilds the ticket with another price
 * type and copies over the flags that are set after construction. hasBaseZoneSet reads the
 * round-trip and discount values held by the base class.
 */
package app.order.model;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneRestriction;
import com.google.common.base.Preconditions;

public class OrderZoneTicket2 extends StationTicket implements Tile {

    public final ZoneRestriction zones;
    /**
     * Null when the five-argument constructor is used.
     */
    public final Integer sequence;

    public OrderZoneTicket2(TicketClass2 ticketClass, PriceType priceType,
            boolean aboSelectedForTicketClassInclDaypass, Station3 connectedStation,
            ZoneRestriction zones) {
        super(ticketClass, priceType, aboSelectedForTicketClassInclDaypass, connectedStation);
        // A null zones argument throws NullPointerException here, so getDescription and toString
        // can dereference zones without a check.
        Preconditions.checkNotNull(zones);
        this.zones = zones;
        this.sequence = null;
    }

    public OrderZoneTicket2(TicketClass2 ticketClass, PriceType priceType,
            boolean aboSelectedForTicketClassInclDaypass, Station3 connectedStation,
            ZoneRestriction zones, Integer sequence) {
        super(ticketClass, priceType, aboSelectedForTicketClassInclDaypass, connectedStation);
        Preconditions.checkNotNull(zones);
        this.zones = zones;
        this.sequence = sequence;
    }

    public ZoneRestriction getZones() {
        return zones;
    }

    /**
     * True when the order sends a base zone set (a round trip with a discount zone set).
     */
    public boolean hasBaseZoneSet() {
        // Both conditions are needed: a round trip with no discount, or a discount on a one-way
        // ticket, gives false.
        return getRoundTrip() && getDiscount() != null;
    }

    public Integer getSequence() {
        return sequence;
    }

    @Override
    public int getVersion() {
        // A fixed 0 for every instance.
        return 0;
    }

    @Override
    public Ticket2 copyForType(PriceType priceType) {
        // isSpecial() fills the constructor's day-pass flag slot, and the sequence is carried over
        // as is, null included.
        OrderZoneTicket2 result = new OrderZoneTicket2(getTicketClass(), priceType, isSpecial(),
                getStartStation(), getZones(), getSequence());
        // The constructor takes none of valid, round trip, discount or short trip, so each is
        // copied after construction.
        result.setValid(getValid());
        result.setRoundTrip(getRoundTrip());
        result.setDiscount(getDiscount());
        result.setShortTrip(getShortTrip());
        return result;
    }

    @Override
    public String getDescription() {
        return "ZoneTicket-" + zones.describe();
    }

    @Override
    public String toString() {
        return "OrderZoneTicket{" +
                super.toString() +
                ", zones=" + zones.toString() +
                '}';
    }
}
