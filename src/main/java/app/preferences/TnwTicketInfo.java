/*
 * Mutable holder of adult and reduced counts and a TicketClass2, the base class that RvlTicketInfo
 * and GroupTicketInfo extend. The public fields and the accessors reach the same values.
 * TicketPreferenceManager saves ticketClass under a zone key and skips it when it is null.
 */
package app.preferences;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts and class of a TNW ticket.
 */
public class TnwTicketInfo {
    public int adultCount;
    public int reducedCount;
    public TicketClass2 ticketClass;

    public TnwTicketInfo(int adultCount, int reducedCount, TicketClass2 ticketClass) {
        this.adultCount = adultCount;
        this.reducedCount = reducedCount;
        this.ticketClass = ticketClass;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getReducedCount() {
        return reducedCount;
    }

    public void setReducedCount(int reducedCount) {
        this.reducedCount = reducedCount;
    }

    public TicketClass2 getTicketClass() {
        return ticketClass;
    }

    public void setTicketClass(TicketClass2 ticketClass) {
        this.ticketClass = ticketClass;
    }
}
