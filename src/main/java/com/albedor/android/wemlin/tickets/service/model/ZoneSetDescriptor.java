/*
 * Describes zones by a named TicketZoneSet. The description prefixes the constant's name, so
 * ZONE_10 gives "ZoneSet-ZONE_10". Only ALL_ZONES counts as all zones.
 */
package com.albedor.android.wemlin.tickets.service.model;

public class ZoneSetDescriptor extends ZoneDescriptor<TicketZoneSet> {
    private final TicketZoneSet zoneSet;

    public ZoneSetDescriptor(TicketZoneSet zoneSet) {
        this.zoneSet = zoneSet;
    }

    @Override
    public String getUniqueDescription() {
        return "ZoneSet-" + zoneSet.name();
    }

    @Override
    public boolean isAllZones() {
        return TicketZoneSet.ALL_ZONES.equals(zoneSet);
    }

    @Override
    public String toString() {
        return getUniqueDescription();
    }

    @Override
    public TicketZoneSet getZoneDescription() {
        return zoneSet;
    }
}
