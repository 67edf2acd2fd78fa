/*
 * Groups tickets for display under a name, with a button layout and a count; the ticket list
 * itself is handed to TicketGroup. The name, layout and count are final and fixed at construction.
 */
package app.order.model;

import app.ticket.model.TicketGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Used to define grouping of tickets for ticket display
 */
public class TicketSection  extends TicketGroup implements Serializable {

    public final String name;
    public final ButtonLayout buttonLayout;
    public final int count;

    /**
     * tickets is a raw List passed straight to TicketGroup; count is stored as given and is not
     * checked against the list size.
     */
    public TicketSection(String name, List tickets, ButtonLayout buttonLayout, int count) {
        super(tickets);
        this.name = name;
        this.buttonLayout = buttonLayout;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public ButtonLayout getButtonLayout() {
        return buttonLayout;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Only TicketGroup's text is shown; name, layout and count are left out.
        return "TicketSection{" +
                super.toString() +
                '}';
    }
}
