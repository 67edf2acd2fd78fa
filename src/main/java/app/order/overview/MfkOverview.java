/*
 * Order screen setup that starts a second-class, full-price, one-zone ticket from the
 * payment-listener station, already marked valid. The day-pass option comes from the display
 * settings. It passes a null title and resets the chosen station on exit.
 */
package app.order.overview;

import app.main.StartStationHelper;
import app.order.model.OrderZoneTicket2;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.resources2.TicketsApplication;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneCountRestriction;

public class MfkOverview extends OrderOverview {

    public MfkOverview(StartStationHelper controller) {
        super(controller, true, true, null);
    }

    @Override
    public Ticket2 createTicket() {
        StationTicket ticket = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false,
                TicketsApplication.instance().getPaymentListener(),
                new ZoneCountRestriction(1));
        // copyForType carries this valid flag into any price-type copy of the ticket.
        ticket.setValid(true);
        return ticket;
    }

    @Override
    public boolean allowsDayPass() {
        return TicketsApplication.instance().getTicketsDisplay().allowDayPassForMfk();
    }
}
