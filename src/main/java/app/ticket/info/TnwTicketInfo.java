package app.ticket.info;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts and class of a TNW ticket.
 */
public class TnwTicketInfo {
    public int fullCount;
    public int halfPriceCount;
    public TicketClass2 zone;

    public TnwTicketInfo(int fullCount, int halfPriceCount, TicketClass2 zone) {
        this.fullCount = fullCount;
        this.halfPriceCount = halfPriceCount;
        this.zone = zone;
    }

    public int getFullCount() {
        return fullCount;
    }

    public int getHalfPriceCount() {
        return halfPriceCount;
    }

    public TicketClass2 getZone() {
        return zone;
    }

    public void setFullCount(int fullCount) {
        this.fullCount = fullCount;
    }

    public void setHalfPriceCount(int halfPriceCount) {
        this.halfPriceCount = halfPriceCount;
    }

    public void setZone(TicketClass2 zone) {
        this.zone = zone;
    }
}
