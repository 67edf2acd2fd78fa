/*
 * Restricts a ticket to a given set of zones, with an optional explicit zone count. Equality and
 * the hash code use only the zone set, so two restrictions with the same zones but different
 * counts are equal.
 */
package app.ticket.model;

import app.serial.Tile;

public class ZoneSetRestriction extends ZoneRestriction implements Tile {

    public final TicketZoneSet2 zoneSet;
    public final Integer count;

    public ZoneSetRestriction(TicketZoneSet2 zoneSet) {
        this(zoneSet, null);
    }

    /**
     * zoneSet is not checked here; describe, isAllZones and getCount dereference it, while equals
     * and hashCode allow null.
     */
    public ZoneSetRestriction(TicketZoneSet2 zoneSet, Integer count) {
        this.zoneSet = zoneSet;
        this.count = count;
    }

    @Override
    public String describe() {
        // E.g. zones 10 and 11 give "ZoneSet-10;11", and the all-zones set gives
        // "ZoneSet-ALL_ZONES".
        return "ZoneSet-" + zoneSet.toSemicolonString();
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override public boolean isAllZones() {
        return zoneSet.isAllZones();
    }

    public Integer getCount() {
        // Without an explicit count, this is the number of names, e.g. 2 for zones 10 and 11 and 1
        // for the all-zones set.
        return count != null ? count.intValue() : zoneSet.getZones().size();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof ZoneSetRestriction)) {
            return false;
        }

        ZoneSetRestriction that = (ZoneSetRestriction)o;

        return zoneSet != null ? zoneSet.equals(that.zoneSet) : that.zoneSet == null;
    }

    @Override public TicketZoneSet2 getValue() {
        return zoneSet;
    }

    @Override
    public int hashCode() {
        return zoneSet != null ? zoneSet.hashCode() : 0;
    }

    @Override
    public String toString() {
        return describe();
    }
}
