/*
 * Base for a non-empty group of passenger prices, checked when the group is constructed.
 */
package app.ticket.model;

import java.io.Serializable;
import java.util.List;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

public abstract class TicketGroup implements Serializable {

    public List tickets;

    /**
     * The varargs form copies the arguments into a new ArrayList, while the List form keeps the
     * caller's list itself, so later changes to that list show up here.
     */
    public TicketGroup(PassengerPrice... tickets) {
        this(Lists.newArrayList(tickets));
    }

    public TicketGroup(List tickets) {
        Preconditions.checkNotNull(tickets);
        // A null list throws NullPointerException and an empty one throws
        // IllegalArgumentException.
        Preconditions.checkArgument(tickets.size() >= 1);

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
