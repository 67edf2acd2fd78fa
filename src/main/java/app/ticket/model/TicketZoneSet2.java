/*
 * Holds an ordered, duplicate-free set of zone names and converts it to and from
 * semicolon-separated text. parse rewrites two fixed names, maps "ALL_ZONES" to the all-zones set
 * and splits anything else on ';'. join writes the set back out in insertion order. Equality and
 * the hash code depend only on the set of names.
 */
package app.ticket.model;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Provides a set of zone names. Zone names are {@link String}s. A set holding only "ALL_ZONES"
 * stands for all zones.
 */
public final class TicketZoneSet2 implements Serializable {

    /**
     * One shared instance holding only "ALL_ZONES", for which isAllZones is true.
     */
    public static final TicketZoneSet2 ALL_ZONES = new TicketZoneSet2();

    /**
     * Rewrites "ZONE_10" to "10" and "ZONES_10_11_13_15" to "10;11;13;15"; any other value,
     * including null, is returned unchanged.
     */
    public static String normalize(String zone) {
        if(zone != null) {
            if("ZONE_10".equals(zone)) {
                zone = "10";
            } else if("ZONES_10_11_13_15".equals(zone)) {
                zone = "10;11;13;15";
            }
        }
        return zone;
    }

    public static TicketZoneSet2 of(String... zoneNames) {
        return new TicketZoneSet2(zoneNames);
    }

    /**
     * Returns null when StringUtils.isBlank holds for the definition. Otherwise the text is split on ';', e.g.
     * "10;11" gives zones 10 and 11. String.split drops trailing empty parts, so ";" yields no
     * zones and the constructor throws.
     */
    public static TicketZoneSet2 parse(String zoneDefinition) {
        TicketZoneSet2 zoneSet = null;

        if(!StringUtils.isBlank(zoneDefinition)) {
            // Normalizing happens before the ALL_ZONES check and the split, so "ZONES_10_11_13_15"
            // becomes the four zones 10, 11, 13 and 15.
            zoneDefinition = normalize(zoneDefinition);

            // "ALL_ZONES" stands for the set that is valid in every zone
            if(zoneDefinition != null) {
                if("ALL_ZONES".equals(zoneDefinition)) {
                    zoneSet = new TicketZoneSet2();
                } else {
                    // Empty parts in the middle, as in "10;;11", reach the constructor as blank
                    // names and throw, while duplicates such as "10;10" collapse to one zone.
                    zoneSet = new TicketZoneSet2(zoneDefinition.split(";"));
                }
            }
        }
        return zoneSet;
    }

    /**
     * LinkedHashSet keeps insertion order for join and drops duplicates; the raw Set holds
     * Strings.
     */
    public final Set zones = new LinkedHashSet<String>();

    /**
     * The no-argument form builds an all-zones set with the same content as ALL_ZONES; it is a
     * separate instance but equal to it.
     */
    public TicketZoneSet2() {
        zones.add("ALL_ZONES");
    }

    public TicketZoneSet2(String[] zoneNames) {
        for(String zoneName : zoneNames) {
            // Any null or blank name throws InvalidParameterException.
            if(zoneName == null || StringUtils.isBlank(zoneName)) {
                throw new InvalidParameterException("Zone can not be null or blank zone in TicketZoneSet: zone=" + zoneName);
            }

            zones.add(zoneName);
        }

        // An empty array, e.g. of() with no names, leaves the set empty and also throws.
        if(zones.isEmpty()) {
            throw new InvalidParameterException("Zone set 0 zones is not allowed. Please specify exact zones. For all zones use TicketZoneSet.ALL_ZONES.");
        }
    }

    public Set getZones() {
        return zones;
    }

    public boolean isAllZones() {
        // Only a set holding "ALL_ZONES" alone counts; {"ALL_ZONES", "10"} does not, and its view
        // string is "ALL_ZONES 10".
        return zones.size() == 1 && zones.contains("ALL_ZONES");
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof TicketZoneSet2)) {
            return false;
        }

        TicketZoneSet2 that = (TicketZoneSet2)o;

        // Set equality ignores order, so zones 10 then 11 equal 11 then 10, which matches
        // hashCode.
        if(!zones.equals(that.zones)) {
            return false;
        }

        return true;
    }

    public String toViewString() {
        return join(" ");
    }

    public String toSemicolonString() {
        return join(";");
    }

    /**
     * The all-zones set writes the marker itself, so toSemicolonString gives "ALL_ZONES", which
     * parse maps back; otherwise the names are joined in insertion order, e.g. 10 and 11 give "10
     * 11" or "10;11".
     */
    public final String join(String delimiter) {
        if(isAllZones()) {
            return "ALL_ZONES";
        } else {
            String[] strings = new String[zones.size()];
            strings = (String[])zones.toArray(strings);

            return StringUtils.join(strings, delimiter);
        }
    }

    @Override
    public int hashCode() {
        return zones.hashCode();
    }

    @Override
    public String toString() {
        // Prints e.g. "TicketZoneSet [[10, 11]]".
        StringBuilder sb = new StringBuilder();
        sb.append("TicketZoneSet [");
        sb.append(zones);
        sb.append("]");

        return sb.toString();
    }
}
