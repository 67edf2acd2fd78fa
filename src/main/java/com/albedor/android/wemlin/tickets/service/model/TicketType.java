/*
 * Names the four kinds of ordered tickets and maps an order ticket to its kind by its runtime
 * class.
 */
package com.albedor.android.wemlin.tickets.service.model;

import com.albedor.android.wemlin.tickets.service.model.order.OrderDayPassTicket;
import com.albedor.android.wemlin.tickets.service.model.order.OrderLongTripTicket;
import com.albedor.android.wemlin.tickets.service.model.order.OrderShortTripTicket;
import com.albedor.android.wemlin.tickets.service.model.order.OrderTicket;
import com.albedor.android.wemlin.tickets.service.model.order.OrderZoneTicket;

public enum TicketType {
    SHORT_TRIP,
    LONG_TRIP,
    ZONE_TICKET,
    DAY_PASS;

    public static TicketType fromOrderTicket(OrderTicket ticket) {
        // Long trip must be tested first, since OrderLongTripTicket extends OrderShortTripTicket;
        // testing short trip first would report every long trip as SHORT_TRIP.
        if (ticket instanceof OrderLongTripTicket) {
            return LONG_TRIP;
        } else if (ticket instanceof OrderShortTripTicket) {
            return SHORT_TRIP;
        } else if (ticket instanceof OrderZoneTicket) {
            return ZONE_TICKET;
        } else if (ticket instanceof OrderDayPassTicket) {
            return DAY_PASS;
        } else {
            // Any other OrderTicket, such as OrderTicketWithEndStation, ends here; so does null,
            // because instanceof is false for null.
            throw new IllegalArgumentException("Ticket type for class " + ticket + " is not mapped");
        }
    }
}
