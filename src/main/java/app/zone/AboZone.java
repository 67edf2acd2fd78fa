/*
 * Holds one zone set as an immutable value whose equality and hash code come from that set, so two
 * null zones compare equal.
 */
package app.zone;

import app.ticket.model.TicketZoneSet2;

public class AboZone {
    public final TicketZoneSet2 zone;

    public AboZone(TicketZoneSet2 zone) {
        this.zone = zone;
    }

    public TicketZoneSet2 getZone() {
        return zone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a base instance.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AboZone other = (AboZone) obj;
        return zone != null ? zone.equals(other.zone) : other.zone == null;
    }

    @Override
    public int hashCode() {
        return zone != null ? zone.hashCode() : 0;
    }
}
