package app.ticket.model;

import java.io.Serializable;

import app.serial.Tile;

/** Connects together agency information with a {@link ZoneRestriction}. */
public class AgencyZone implements Tile, Serializable {

    /**
     * Returned when no zone set is given, so getZoneSetOrDefault never returns null. It holds only
     * zone "0", which does not count as all zones.
     */
    public static final ZoneSetRestriction DEFAULT_ZONE_SET = new ZoneSetRestriction(TicketZoneSet2.of("0"));

    public String agency;
    /** Count of zones the ticket is valid for, if any. */
    public ZoneCountRestriction zoneCount;
    /**
     * Set of zones the ticket is valid for, if any. Both this and the zone count may be set.
     */
    public ZoneSetRestriction zoneSet;

    public AgencyZone(String agency, ZoneCountRestriction zoneCount, ZoneSetRestriction zoneSet) {
        this.agency = agency;
        this.zoneCount = zoneCount;
        this.zoneSet = zoneSet;
    }

    public String getAgency() {
        return agency;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public ZoneCountRestriction getZoneCount() {
        return zoneCount;
    }

    public ZoneSetRestriction getZoneSetOrDefault() {
        return zoneSet == null ? DEFAULT_ZONE_SET : zoneSet;
    }

}
