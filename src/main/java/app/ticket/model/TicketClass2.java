/*
 * The two travel classes; all() returns a fresh array of both, FIRST then SECOND.
 */
package app.ticket.model;

public enum TicketClass2 {

    FIRST, SECOND;

    public static TicketClass2[] all() {
        return new TicketClass2[]{FIRST, SECOND};
    }

}
