/*
 * Order screen setup that starts a short-trip, second-class, full-price, one-zone ticket from the
 * payment-listener station and attaches the given product info. Day passes are always refused. It
 * resets the chosen station on exit and shows a header titled "DI-".
 */
package app.order.overview;

import app.main.StartStationHelper;
import app.order.model.OrderZoneTicket2;
import app.order.model.ProductInfo;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.resources2.TicketsApplication;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneCountRestriction;

public class DiOverview extends OrderOverview {

    public final ProductInfo ticket;

    public DiOverview(StartStationHelper controller, ProductInfo ticket) {
        super(controller, true, true, "DI-");

        this.ticket = ticket;
    }

    @Override
    public Ticket2 createTicket() {
        StationTicket ticket = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false, TicketsApplication.instance().getPaymentListener(),
                new ZoneCountRestriction(1));
        ticket.setShortTrip(true);
        // this.ticket is the ProductInfo field, because the local variable named ticket shadows
        // it.
        ticket.setProductInfo(this.ticket);
        return ticket;
    }

    @Override
    public boolean allowsDayPass() {
        return false;
    }
}
