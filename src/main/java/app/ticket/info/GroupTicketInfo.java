package app.ticket.info;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts of a group ticket.
 */
public class GroupTicketInfo extends RvlTicketInfo {
    public int youngAdultCount;
    public int dogCount;

    public GroupTicketInfo(int fullCount, int halfPriceCount, int youngAdultCount, int childCount, int dogCount,
                           TicketClass2 zone) {
        super(fullCount, halfPriceCount, childCount, zone);
        this.youngAdultCount = youngAdultCount;
        this.dogCount = dogCount;
    }

    public int getYoungAdultCount() {
        return youngAdultCount;
    }

    public int getDogCount() {
        return dogCount;
    }

    public void setYoungAdultCount(int youngAdultCount) {
        this.youngAdultCount = youngAdultCount;
    }

    public void setDogCount(int dogCount) {
        this.dogCount = dogCount;
    }
}
