package app.ticket.info;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts and class of an RVL ticket.
 */
public class RvlTicketInfo extends TnwTicketInfo {
    public int childCount;

    public RvlTicketInfo(int fullCount, int halfPriceCount, int childCount, TicketClass2 zone) {
        super(fullCount, halfPriceCount, zone);
        this.childCount = childCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
