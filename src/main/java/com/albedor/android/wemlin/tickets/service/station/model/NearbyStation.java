/*
 * A Station paired with an int distance, built either from raw fields or by copying an existing
 * Station's fields. equals and hashCode defer to Station, so distance never affects equality or
 * hashing.
 */
package com.albedor.android.wemlin.tickets.service.station.model;

public class NearbyStation extends Station {

    private final int distance;

    public NearbyStation(String id, String name, String locality, double latitude, double longitude, int distance, String fareZone) {
        super(id, name, locality, latitude, longitude, fareZone);
        this.distance = distance;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Copies the station's place into the locality slot and its zone into the fare zone.
     */
    public NearbyStation(Station station, int distance) {
        super(station.getId(),
                station.getName(),
                station.getPlace(),
                station.getLatitude(),
                station.getLongitude(),
                station.getZone());
        this.distance = distance;
    }

}
