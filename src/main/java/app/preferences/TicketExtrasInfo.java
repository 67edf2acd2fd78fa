/*
 * Mutable holder of five passenger counts and a TicketClass2, each reachable as a public field or
 * through its getter and setter. TicketPreferenceManager fills it from the keys full, half, child,
 * fullUabo, childUabo and zone. It is separate from the TnwTicketInfo hierarchy, so the TNW, RVL
 * and group save methods do not take it.
 */
package app.preferences;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts of a ticket with U-Abo price types (connecting and multi-ride tickets).
 */
public class TicketExtrasInfo {
    public int adultCount;
    public int reducedCount;
    public int childCount;
    public int fullUaboCount;
    public int childUaboCount;
    public TicketClass2 zone;

    /**
     * Copies every value as given, with no range check, so counts may be negative and zone may be
     * null.
     */
    public TicketExtrasInfo(int adultCount, int reducedCount, int childCount, int fullUaboCount, int childUaboCount,
                            TicketClass2 zone) {
        this.adultCount = adultCount;
        this.reducedCount = reducedCount;
        this.childCount = childCount;
        this.fullUaboCount = fullUaboCount;
        this.childUaboCount = childUaboCount;
        this.zone = zone;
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

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getFullUaboCount() {
        return fullUaboCount;
    }

    public void setFullUaboCount(int fullUaboCount) {
        this.fullUaboCount = fullUaboCount;
    }

    public int getChildUaboCount() {
        return childUaboCount;
    }

    public void setChildUaboCount(int childUaboCount) {
        this.childUaboCount = childUaboCount;
    }

    public TicketClass2 getZone() {
        return zone;
    }

    public void setZone(TicketClass2 zone) {
        this.zone = zone;
    }
}
