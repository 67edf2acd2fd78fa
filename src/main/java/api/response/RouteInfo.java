/*
 * Serializable route record holding display text, price, ticket type, level code, zone restriction
 * and note in final fields, read through the public fields or their getters.
 */
package api.response;

import java.io.Serializable;

import app.ticket.model.TicketType;
import app.ticket.model.ZoneRestriction;

/** Object to serialize route data from API response */
public class RouteInfo implements Serializable {
  public final String displayText;
  /**
   * Has no getter, so callers read this public field directly.
   */
  public final float price;
  public final TicketType type;
  public final Integer levelCode;
  public final String note;
  public final ZoneRestriction zoneDescriptor;

  /**
   * Argument order differs from field order: zoneDescriptor comes before note, so callers must
   * pass them in that order.
   */
  public RouteInfo(String displayText, float price, TicketType type, Integer levelCode, ZoneRestriction zoneDescriptor, String note) {
    this.displayText = displayText;
    this.price = price;
    this.type = type;
    this.levelCode = levelCode;
    this.zoneDescriptor = zoneDescriptor;
    this.note = note;
  }

  public String getNote() {
    return note;
  }

  public String getDisplayText() {
    return displayText;
  }

  public Integer getLevelCode() {
    return levelCode;
  }

  public TicketType getType() {
    return type;
  }

  public ZoneRestriction getZoneDescriptor() {
    return zoneDescriptor;
  }

  /**
   * The note field and anything inherited are left out of this string form.
   */
  @Override public String toString() {
    return "Route{" +
        "displayText='" + displayText + '\'' +
        ", price=" + price +
        ", type=" + type +
        ", levelCode=" + levelCode +
        ", zoneDescriptor=" + zoneDescriptor +
        '}';
  }

}
