/*
 * Adds a child count to TnwTicketInfo's adult and reduced counts and class. The public field and
 * the accessors read the same value.
 */
package app.preferences;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts and class of an RVL ticket.
 */
public class RvlTicketInfo extends TnwTicketInfo {
    public int childCount;

    public RvlTicketInfo(int adultCount, int reducedCount, int childCount, TicketClass2 ticketClass) {
        super(adultCount, reducedCount, ticketClass);
        this.childCount = childCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
