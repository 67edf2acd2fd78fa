/*
 * Station-based Uabo ticket that is both Tile and Serializable. copyForType rebuilds it for
 * another price type with the same class, special flag and start station. Of the StationTicket
 * state it carries only validity, so round-trip, short-trip, discount, product info and count are
 * not copied.
 */
package app.order.model;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import java.io.Serializable;

public class TriRegioUAboTicket extends StationTicket implements Tile, Serializable {

    public TriRegioUAboTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Station3 station) {
        super(ticketClass, priceType, special, station);
    }

    public int getVersion() {
        return 1;
    }

    public Ticket2 copyForType(PriceType priceType) {
        StationTicket ticket = new TriRegioUAboTicket(this.getTicketClass(), priceType, this.isSpecial(), this.getStartStation());
        ticket.setValid(this.getValid());
        return ticket;
    }

    public String getDescription() {
        return "TriRegioUAbo";
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TriRegioUAbo{");
        builder.append(super.toString());
        builder.append("}");
        return builder.toString();
    }
}
