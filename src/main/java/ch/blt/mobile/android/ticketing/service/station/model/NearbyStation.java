/*
 * A Station paired with an int distance. It can be built from raw fields or by copying an existing
 * Station; the code does not fix a unit for the distance.
 */
package ch.blt.mobile.android.ticketing.service.station.model;

public class NearbyStation extends Station {

    private final int distance;

    public NearbyStation(final String stationId, final String stationName, final String stationPlace, final double latitude, final double longitude,
        final int distance, final String zone) {

        super(stationId, stationName, stationPlace, latitude, longitude, zone);
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public NearbyStation(final Station station, final int distance) {
        // Copies each field through the getters instead of keeping the Station, so a null station
        // throws NullPointerException here.
        super(station.getId(), station.getName(), station.getPlace(), station.getLatitude(), station.getLongitude(), station.getZone());
        this.distance = distance;
    }
}
