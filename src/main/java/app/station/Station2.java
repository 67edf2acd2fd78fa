/*
 * Copies every field of a Station3 into a new station and adds a fixed distance, so the original
 * object is not kept.
 */
package app.station;

/**
 * A station found near a location, with its distance in meters.
 */
public class Station2 extends Station3 {
    public final int distance;

    public Station2(Station3 station, int distance) {
        super(station.id, station.name, station.place, station.latitude, station.longitude, station.zone,
                station.displayName);
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
