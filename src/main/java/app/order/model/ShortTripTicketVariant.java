/*
 * ShortTripTicket subclass whose copyForType returns a ShortTripTicketVariant, so copies keep the
 * subclass type instead of becoming a plain ShortTripTicket through the inherited copy. It carries
 * over the same fields as the parent's copy.
 */
package app.order.model;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;

public class ShortTripTicketVariant extends ShortTripTicket {

  public ShortTripTicketVariant(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, Station3 station) {
    super(priceType, hagglePrice, shortTrip, station);
  }

  public int getVersion() {
    return 1;
  }

  public Ticket2 copyForType(PriceType priceType) {
    StationTicket ticket = new ShortTripTicketVariant(this.getTicketClass(), priceType, this.isSpecial(), this.getStartStation());
    ticket.setValid(this.getValid());
    ticket.setShortTrip(this.getShortTrip());
    return ticket;
  }
}
