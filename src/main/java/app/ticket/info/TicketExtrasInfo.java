package app.ticket.info;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts of a ticket with U-Abo price types (connecting and multi-ride tickets).
 */
public class TicketExtrasInfo extends RvlTicketInfo {
    public int fullUaboCount;
    public int childUaboCount;

    public TicketExtrasInfo(int fullCount, int halfPriceCount, int childCount, int fullUaboCount, int childUaboCount,
                            TicketClass2 zone) {
        super(fullCount, halfPriceCount, childCount, zone);
        this.fullUaboCount = fullUaboCount;
        this.childUaboCount = childUaboCount;
    }

    public int getFullUaboCount() {
        return fullUaboCount;
    }

    public int getChildUaboCount() {
        return childUaboCount;
    }

    public void setFullUaboCount(int fullUaboCount) {
        this.fullUaboCount = fullUaboCount;
    }

    public void setChildUaboCount(int childUaboCount) {
        this.childUaboCount = childUaboCount;
    }
}
