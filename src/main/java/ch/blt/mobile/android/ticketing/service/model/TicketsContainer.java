package ch.blt.mobile.android.ticketing.service.model;

import java.io.Serializable;
import java.util.List;

import x5.d_2;

import z5.k_2;

/**
 * Base for collections of tickets. Both constructors go through the same checks on the list.
 */
public abstract class TicketsContainer<T extends Ticket> implements Serializable {

    private List<T> tickets;


    public TicketsContainer(List<T> tickets) {
        d_2.i(tickets);
        d_2.d(tickets.size() >= 1);
        this.tickets = tickets;
    }

    public TicketsContainer(T... tickets) {
        // The varargs form is routed through the list constructor.
        this(k_2.j(tickets));
    }

    public List<T> getTickets() {
        return tickets;
    }

    public void setTickets(List<T> tickets) {
        this.tickets = tickets;
    }

    @Override
    public String toString() {
        return "tickets=" + tickets + "}";
    }
}
