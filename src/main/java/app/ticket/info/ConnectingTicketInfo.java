package app.ticket.info;

import app.ticket.model.TicketClass2;

/**
 * The saved passenger counts of a connecting ticket.
 */
public class ConnectingTicketInfo extends TicketExtrasInfo {
    public ConnectingTicketInfo(int fullCount, int halfPriceCount, int childCount, int fullUaboCount,
                                int childUaboCount, TicketClass2 zone) {
        super(fullCount, halfPriceCount, childCount, fullUaboCount, childUaboCount, zone);
    }
}
