/*
 * Immutable pairing of a BaseTicket with two long time values. The final public fields and the
 * getters return the same values, fixed at construction.
 */
package app.purchase.model;

/**
 * One purchased ticket together with the end and start time of its purchase.
 */
public class PurchasedTicket3 {
    public final BaseTicket ticket;
    public final long targetTime;
    public final long timeOffset;

    public PurchasedTicket3(BaseTicket ticket, long targetTime, long timeOffset) {
        this.ticket = ticket;
        this.targetTime = targetTime;
        this.timeOffset = timeOffset;
    }

    public BaseTicket getTicket() {
        return ticket;
    }

    /**
     * The purchase's end time.
     */
    public long getTargetTime() {
        return targetTime;
    }

    /**
     * The purchase's start time.
     */
    public long getTimeOffset() {
        return timeOffset;
    }
}
