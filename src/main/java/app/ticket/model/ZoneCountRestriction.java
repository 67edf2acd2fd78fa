/*
 * Restricts a ticket by how many zones it covers, not which ones. The count is at least 1, and it
 * alone decides describe, equality and the hash code.
 */
package app.ticket.model;

import app.serial.Tile;
import com.google.common.base.Preconditions;

/** Describes a restriction to length/count not location. */
public class ZoneCountRestriction extends ZoneRestriction implements Tile {

    public final int zoneCount;

    public ZoneCountRestriction(int zoneCount) {
        // Zero or negative counts throw IllegalArgumentException from Guava's checkArgument.
        Preconditions.checkArgument(zoneCount >= 1, "Number of zones must be > 0");
        this.zoneCount = zoneCount;
    }

    @Override
    public String describe() {
        // E.g. a count of 3 gives "NumberOfZones[3]", which toString also returns.
        return "NumberOfZones[" + String.valueOf(zoneCount) + "]";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Always false, so in ZoneRestrictionList.isAllZones any entry that has a count makes the
     * result false.
     */
    @Override public boolean isAllZones() {
        return false;
    }

    @Override public Integer getValue() {
        return zoneCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZoneCountRestriction)) return false;

        ZoneCountRestriction that = (ZoneCountRestriction) o;

        return zoneCount == that.zoneCount;
    }

    @Override
    public int hashCode() {
        return zoneCount;
    }

    @Override
    public String toString() {
        return describe();
    }

}
