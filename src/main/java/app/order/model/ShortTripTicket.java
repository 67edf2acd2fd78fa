/*
 * Station-based short-trip ticket. copyForType rebuilds it for another price type, carrying over
 * class, special flag, start station, validity and the short-trip flag. Round-trip, discount,
 * product info and count are not carried.
 */
package app.order.model;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;

public class ShortTripTicket extends StationTicket implements Tile {

  public ShortTripTicket(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, Station3 station) {
    super(priceType, hagglePrice, shortTrip, station);
  }

  public int getVersion() {
    return 1;
  }

  public Ticket2 copyForType(PriceType priceType) {
    StationTicket stationTicket = new ShortTripTicket(this.getTicketClass(), priceType, this.isSpecial(), this.getStartStation());
    stationTicket.setValid(this.getValid());
    // Needed because the StationTicket constructor does not set its own shortTrip field.
    stationTicket.setShortTrip(this.getShortTrip());
    return stationTicket;
  }

  public String getDescription() {
    return "ShortTripTicket";
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("OrderShortTripTicket{");
    builder.append(super.toString());
    builder.append("}");
    return builder.toString();
  }
}
