/*
 * A titled group of order tickets, shown with a layout style and a button limit. The parent
 * constructor rejects a null or empty ticket list.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketsContainer;

import java.io.Serializable;
import java.util.List;

public class TicketSection extends TicketsContainer<OrderTicket> implements Serializable {

    private final String title;
    private final TicketSectionStyle style;
    /**
     * Stored as given with no range check, so zero or negative values pass through.
     */
    private final int maxNumberOfButtons;

    public TicketSection(String title, List<OrderTicket> ticket, TicketSectionStyle style, int maxNumberOfButtons) {
        super(ticket);
        this.title = title;
        this.style = style;
        this.maxNumberOfButtons = maxNumberOfButtons;
    }

    public int getMaxNumberOfButtons() {
        return maxNumberOfButtons;
    }

    public TicketSectionStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "TicketSection{" + super.toString() + '}';
    }
}
