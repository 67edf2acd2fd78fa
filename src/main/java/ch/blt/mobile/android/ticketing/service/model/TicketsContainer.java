/*
 * Serializable holder for the ticket list of an order. Construction rejects a null or empty list;
 * the varargs form first wraps the array in a new ArrayList.
 */
package ch.blt.mobile.android.ticketing.service.model;

import java.io.Serializable;
import java.util.List;

import com.google.common.base.Preconditions;

import com.google.common.collect.Lists;

public abstract class TicketsContainer<T extends Ticket> implements Serializable {

    private List<T> tickets;


    public TicketsContainer(List<T> tickets) {
        Preconditions.checkNotNull(tickets);
        Preconditions.checkArgument(tickets.size() >= 1);
        // The caller's list is kept as given, not copied, so later changes to it show here.
        this.tickets = tickets;
    }

    public TicketsContainer(T... tickets) {
        this(Lists.newArrayList(tickets));
    }

    public List<T> getTickets() {
        return tickets;
    }

    /**
     * This setter skips the constructor checks, so a null or empty list can be stored.
     */
    public void setTickets(List<T> tickets) {
        this.tickets = tickets;
    }

    @Override
    public String toString() {
        return "tickets=" + tickets + "}";
    }
}
