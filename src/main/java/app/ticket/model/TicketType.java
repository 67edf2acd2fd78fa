/*
 * Classifies tickets into kinds and maps order ticket classes onto them. fromTicket tests the
 * ticket's class in a fixed order and returns the first match. Zone and day pass tickets are
 * refined into their connection kinds when they are round trips.
 */
package app.ticket.model;

import app.order.model.DayPassTicket;
import app.order.model.OrderZoneTicket2;
import app.order.model.ShortTripTicket;
import app.order.model.ShortTripTicketVariant;
import app.order.model.Ticket2;
import app.order.model.TriRegioDaypassTicket;
import app.order.model.TriRegioMiniDaypassTicket;
import app.order.model.TriRegioMiniUAboTicket;
import app.order.model.TriRegioUAboTicket;

public enum TicketType {

    SHORT_TRIP, LONG_TRIP, ZONE_TICKET, NINE_O_CLOCK_TICKET, NIGHT_TICKET, DAY_PASS,
    CONNECTION_TICKET, CONNECTION_DAY_PASS, TRIREGIO_DAY_PASS, MINI_DAY_PASS, DAY_PASS_PLUS;

    /**
     * Returns a new array on each call, in the same order as the constants.
     */
    public static TicketType[] all() {
        return new TicketType[]{
                SHORT_TRIP,
                LONG_TRIP,
                ZONE_TICKET,
                NINE_O_CLOCK_TICKET,
                NIGHT_TICKET,
                DAY_PASS,
                CONNECTION_TICKET,
                CONNECTION_DAY_PASS,
                TRIREGIO_DAY_PASS,
                MINI_DAY_PASS,
                DAY_PASS_PLUS
        };
    }

    /**
     * Never returns NINE_O_CLOCK_TICKET, NIGHT_TICKET or DAY_PASS_PLUS.
     */
    public static TicketType fromTicket(Ticket2 ticket) {

        TicketType type;

        // The variant is tested before ShortTripTicket, so if it is also a ShortTripTicket it
        // still maps to LONG_TRIP.
        if(ticket instanceof ShortTripTicketVariant) {
            type = LONG_TRIP;
        } else if(ticket instanceof ShortTripTicket) {
            type = SHORT_TRIP;
        } else if(ticket instanceof OrderZoneTicket2) {
            type = ZONE_TICKET;
            // A round-trip zone ticket becomes CONNECTION_TICKET; otherwise it stays ZONE_TICKET.
            if(((OrderZoneTicket2)ticket).getRoundTrip()) {
                type = CONNECTION_TICKET;
            }
        } else if(ticket instanceof DayPassTicket) {
            type = DAY_PASS;
            if(((DayPassTicket)ticket).getRoundTrip()) {
                type = CONNECTION_DAY_PASS;
            }
        }else if(ticket instanceof TriRegioDaypassTicket || ticket instanceof TriRegioUAboTicket) {
            // The day pass and the UAbo TriRegio tickets map to the same kind, and the two mini
            // variants below likewise share MINI_DAY_PASS.
            type = TRIREGIO_DAY_PASS;
        } else if(ticket instanceof TriRegioMiniDaypassTicket || ticket instanceof TriRegioMiniUAboTicket) {
            type = MINI_DAY_PASS;
        } else {
            // Any unmapped class throws IllegalArgumentException naming the class; a null ticket
            // fails every instanceof test and throws NullPointerException here instead.
            throw new IllegalArgumentException("Ticket type for class '" + ticket.getClass().getSimpleName() + "' is not mapped");
        }

        return type;
    }

}
