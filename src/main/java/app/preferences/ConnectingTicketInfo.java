/*
 * Subtype of TicketExtrasInfo with the same five counts and class. TicketPreferenceManager builds
 * it from the connecting-ticket keys.
 */
package app.preferences;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts of a connecting ticket.
 */
public class ConnectingTicketInfo extends TicketExtrasInfo {
    public ConnectingTicketInfo(int adultCount, int reducedCount, int childCount, int fullUaboCount,
                                int childUaboCount, TicketClass2 zone) {
        super(adultCount, reducedCount, childCount, fullUaboCount, childUaboCount, zone);
    }
}
