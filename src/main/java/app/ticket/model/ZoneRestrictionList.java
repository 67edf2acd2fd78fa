/*
 * Groups several agency zone entries into one restriction. describe prints every entry in order,
 * and getValue hands out the internal list. isAllZones is true only when the list is non-empty and
 * every check it makes on the entries passes.
 */
package app.ticket.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.serial.Tile;

public class ZoneRestrictionList extends ZoneRestriction implements Tile {

    public List zones;

    /**
     * Both constructors copy the given entries into a new ArrayList, so later changes to the
     * caller's array or list do not show here.
     */
    public ZoneRestrictionList(AgencyZone... zones) {
        this.zones = new ArrayList(zones.length);

        Collections.addAll(this.zones, zones);
    }

    public ZoneRestrictionList(List zones) {
        this.zones = new ArrayList(zones.size());
        this.zones.addAll(zones);
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("Zones: [");

        // Entries are appended back to back with no separator. E.g. agency A with count 2 and no
        // zone set gives "Zones: [[agency: A, NumberOfZones[2], ZoneSet-0]]", where the "0" comes
        // from AgencyZone's default set.
        for(AgencyZone agencyZone : (List<AgencyZone>)zones) {
            sb.append("[agency: ");
            sb.append(agencyZone.getAgency());
            sb.append(", ");
            ZoneCountRestriction zoneCount = agencyZone.getZoneCount();
            if(zoneCount != null) {
                sb.append(zoneCount.describe());
            }
            ZoneSetRestriction zoneSetRestriction = agencyZone.getZoneSetOrDefault();
            if(zoneSetRestriction != null) {
                if(zoneCount != null) {
                    sb.append(", ");
                }
                sb.append(zoneSetRestriction.describe());
            }
            sb.append("]");
        }

        sb.append("]");

        return sb.toString();
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override public boolean isAllZones() {
        // Starts false, so a null or empty list is not all zones.
        boolean allZones = false;
        if(zones != null && zones.size() > 0) {
            // Each check overwrites the result, and the loop stops at the first false one. The
            // result is therefore true only if every entry has no zone count and an all-zones set;
            // an entry without a set falls back to the default zone "0" and gives false.
            for(AgencyZone agencyZone : (List<AgencyZone>)zones) {
                ZoneCountRestriction zoneCount = agencyZone.getZoneCount();
                if(zoneCount != null) {
                    allZones = zoneCount.isAllZones();
                    if(!allZones) {
                        break;
                    }
                }
                ZoneSetRestriction zoneSetRestriction = agencyZone.getZoneSetOrDefault();
                if(zoneSetRestriction != null) {
                    allZones = zoneSetRestriction.isAllZones();
                    if(!allZones) {
                        break;
                    }
                }
            }
        }

        return allZones;
    }

    public void addZone(AgencyZone agencyZone) {
        // Creates the list when the public field has been set to null.
        if(zones == null) {
            zones = new ArrayList(2);
        }

        zones.add(agencyZone);
    }

    /**
     * Returns the internal list itself, so changes made through it alter this restriction.
     */
    @Override public List getValue() {
        return this.zones;
    }
}
