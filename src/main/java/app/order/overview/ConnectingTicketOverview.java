/*
 * Order screen setup for connecting tickets. Its option hooks answer from the application's ticket
 * display settings instead of the base-class defaults. createTicket starts a second-class,
 * full-price, one-zone round-trip ticket from the current payment-listener station. It takes its
 * discount from the zone in the destination store when one is stored. resetOnExit is passed as
 * false, so clearStationOnExit never clears the chosen station for this screen.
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
import app.zone.AboZone;
import app.zone.AboZoneStore;

public class ConnectingTicketOverview extends OrderOverview {

    /**
     * Read on every createTicket call, so a zone stored after construction is used by the next
     * ticket.
     */
    public final AboZoneStore destination;

    public ConnectingTicketOverview(StartStationHelper controller,
            AboZoneStore destination, String title) {
        // resetOnExit false, showHeader true, with the caller's title.
        super(controller, false, true, title);
        this.destination = destination;
    }

    @Override
    public boolean isRequestOnlyConnectingRoutesForConnectingTickets2() {
        return TicketsApplication.instance().getTicketsDisplay().isRequestOnlyConnectingRoutesForConnectingTickets();
    }

    @Override
    public boolean isConnectingTicketChildPossible2() {
        return TicketsApplication.instance().getTicketsDisplay().isConnectingTicketChildPossible();
    }

    @Override
    public boolean allowsDayPass() {
        return TicketsApplication.instance().getTicketsDisplay().allowDaypassSwitchForConnectionTicket();
    }    
    
    @Override
    public boolean isConnectingTicketClassPossible2() {
        return TicketsApplication.instance().getTicketsDisplay().isConnectingTicketClassPossible();
    }    
    
    @Override
    public boolean isConnectingTicketPriceTypeSelectionWithRadioButtons2() {
        return TicketsApplication.instance().getTicketsDisplay().isConnectingTicketPriceTypeSelectionWithRadioButtons();
    }    

    @Override
    public Ticket2 createTicket() {
        StationTicket ticket = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false,
                TicketsApplication.instance().getPaymentListener(),
                new ZoneCountRestriction(1));
        // A round trip plus the discount set below is the case where hasBaseZoneSet on the ticket
        // returns true.
        ticket.setRoundTrip(true);
        AboZone zone = destination.loadZone();
        // When loadZone returns null the discount is left unset, so the ticket is a plain round
        // trip and hasBaseZoneSet is false.
        if (zone != null) {
            ticket.setDiscount(zone.getZone());
        }
        return ticket;
    }
}
