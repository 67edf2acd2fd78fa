/*
 * Base for serializable holders of a list of one or more tickets, used by orders and ticket
 * sections.
 */
package com.albedor.android.wemlin.tickets.service.model;

import java.io.Serializable;
import java.util.List;

import com.google.common.base.Preconditions;

import com.google.common.collect.Lists;

public abstract class TicketsContainer<T extends Ticket> implements Serializable {
    private List<T> tickets;

    public TicketsContainer(List<T> tickets) {
        // A null list throws NullPointerException and an empty one throws
        // IllegalArgumentException; the list is kept by reference.
        Preconditions.checkNotNull(tickets);
        Preconditions.checkArgument(tickets.size() >= 1);
        this.tickets = tickets;
    }

    public TicketsContainer(T... tickets) {
        // Varargs go into a new ArrayList that the list constructor then checks, so passing no
        // tickets throws.
        this(Lists.newArrayList(tickets));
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
