/*
 * Names the four ticket kinds and maps an order ticket to its kind by its runtime class.
 */
package ch.blt.mobile.android.ticketing.service.model;

import ch.blt.mobile.android.ticketing.service.model.order.OrderDayPassTicket;
import ch.blt.mobile.android.ticketing.service.model.order.OrderLongTripTicket;
import ch.blt.mobile.android.ticketing.service.model.order.OrderShortTripTicket;
import ch.blt.mobile.android.ticketing.service.model.order.OrderTicket;
import ch.blt.mobile.android.ticketing.service.model.order.OrderZoneTicket;

public enum  TicketType {
    SHORT_TRIP,
    LONG_TRIP,
    ZONE_TICKET,
    DAY_PASS;

    public static TicketType fromOrderTicket(OrderTicket ticket) {
        // Long trip is tested before short trip because OrderLongTripTicket extends
        // OrderShortTripTicket; if the tests were swapped, every long-trip ticket would map to
        // SHORT_TRIP. Null or any other class fails every test and ends in the exception.
        if (ticket instanceof OrderLongTripTicket) {
            return LONG_TRIP;
        } else if (ticket instanceof OrderShortTripTicket) {
            return SHORT_TRIP;
        } else if (ticket instanceof OrderZoneTicket) {
            return ZONE_TICKET;
        } else if (ticket instanceof OrderDayPassTicket) {
            return DAY_PASS;
        } else {
            throw new IllegalArgumentException("Ticket type for class " + ticket + " is not mapped");
        }
    }

}
