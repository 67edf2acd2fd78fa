package app.ticket.model;

import java.io.Serializable;
import java.util.List;

import x5.d_2;
import z5.k_2;

public abstract class TicketGroup implements Serializable {

    public List tickets;

    public TicketGroup(PassengerPrice... tickets) {
        this(k_2.j(tickets));
    }

    /**
     * The list is kept as given, not copied, so later changes by the caller show through
     * getTickets.
     */
    public TicketGroup(List tickets) {
        d_2.i(tickets);
        d_2.d(tickets.size() >= 1);

        this.tickets = tickets;
    }

    public List getTickets() {
        return tickets;
    }

    @Override
    public String toString() {
        return "tickets=" + tickets +
                "}";
    }

}
