/*
 * Day pass ticket that starts at a station and carries a zone restriction plus an optional ticket
 * id. copyForType makes a same-kind copy for another price type. It carries over class, special
 * flag, zone set, start station, ticket id, validity, round-trip flag and discount. The count, the
 * short-trip flag and product info are not carried.
 */
package app.order.model;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneRestriction;

public class DayPassTicket extends StationTicket implements Tile {

  public final ZoneRestriction zoneSet;
  /**
   * Null when built with the five-argument constructor.
   */
  public Integer ticketId;

  public DayPassTicket(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, ZoneRestriction zoneSet, Station3 station) {
    super(priceType, hagglePrice, shortTrip, station);
    this.zoneSet = zoneSet;
    this.ticketId = null;
  }

  public DayPassTicket(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, ZoneRestriction zoneSet, Station3 station, Integer ticketId) {
    super(priceType, hagglePrice, shortTrip, station);
    this.zoneSet = zoneSet;
    this.ticketId = ticketId;
  }

  public ZoneRestriction getZoneSet() {
    return this.zoneSet;
  }

  public int getVersion() {
    return 1;
  }

  public Ticket2 copyForType(PriceType priceType) {
    StationTicket ticket = new DayPassTicket(this.getTicketClass(), priceType, this.isSpecial(), this.getZoneSet(), this.getStartStation(), this.getTicketId());
    ticket.setValid(this.getValid());
    ticket.setRoundTrip(this.getRoundTrip());
    ticket.setDiscount(this.getDiscount());
    return ticket;
  }

  public String getDescription() {
    StringBuilder builder = new StringBuilder();
    builder.append("DayPassTicket-");
    // zoneSet must not be null here or in toString, as describe() and toString() are called on it
    // directly.
    builder.append(this.zoneSet.describe());
    return builder.toString();
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("OrderDayPassTicket{");
    builder.append(super.toString());
    builder.append(", zoneSet=");
    builder.append(this.zoneSet.toString());
    builder.append("}");
    return builder.toString();
  }

  public Integer getTicketId() {
    return this.ticketId;
  }
}
