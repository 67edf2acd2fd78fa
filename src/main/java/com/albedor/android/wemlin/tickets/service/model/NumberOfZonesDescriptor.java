/*
 * Describes zones by a plain count of one or more, and never counts as all zones. A count of 3
 * gives " NumberOfZones[3]", with a leading space.
 */
package com.albedor.android.wemlin.tickets.service.model;

import com.google.common.base.Preconditions;

public class NumberOfZonesDescriptor extends ZoneDescriptor<Integer> {
    private final int zones;

    public NumberOfZonesDescriptor(int zones) {
        // A count of zero or less throws IllegalArgumentException here.
        Preconditions.checkArgument(zones >= 1);
        this.zones = zones;
    }

    @Override
    public String getUniqueDescription() {
        return " NumberOfZones[" + zones + "]";
    }

    @Override
    public String toString() {
        return getUniqueDescription();
    }

    @Override
    public Integer getZoneDescription() {
        return zones;
    }

    @Override
    public boolean isAllZones() {
        return false;
    }
}
