/*
 * Adds youth and dog counts to RvlTicketInfo's adult, reduced and child counts and class. The
 * public fields and the accessors reach the same values.
 */
package app.preferences;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts and class of a group ticket.
 */
public class GroupTicketInfo extends RvlTicketInfo {
    public int youthCount;
    public int dogCount;

    /**
     * Takes youthCount before childCount, unlike the order passed to RvlTicketInfo.
     * TicketPreferenceManager calls it in this order.
     */
    public GroupTicketInfo(int adultCount, int reducedCount, int youthCount, int childCount, int dogCount,
                           TicketClass2 ticketClass) {
        super(adultCount, reducedCount, childCount, ticketClass);
        this.youthCount = youthCount;
        this.dogCount = dogCount;
    }

    public int getYouthCount() {
        return youthCount;
    }

    public void setYouthCount(int youthCount) {
        this.youthCount = youthCount;
    }

    public int getDogCount() {
        return dogCount;
    }

    public void setDogCount(int dogCount) {
        this.dogCount = dogCount;
    }
}
