package app.station;

import app.date.StringUtils;
import app.serial.Tile;

import java.io.Serializable;

/**
 * Base model for representing stations.
 */
public class Station3 implements Serializable, Comparable, Tile {
    /**
     * Equality uses id alone, while ordering uses name, so equals and compareTo can disagree.
     */
    public final String id;
    public final String name;
    public final String place;
    public final double latitude;
    public final double longitude;
    public final String zone;

    /**
     * This is mutable and may be null; the six-argument constructor leaves it null.
     */
    public String displayName;
    /**
     * This stays null until getSearchTokens first fills it.
     */
    public String[] searchTokens;

    public Station3(String id, String name, String place, double latitude, double longitude, String zone) {
        this(id, name, place, latitude, longitude, zone, null);
    }

    public Station3(String id, String name, String place, double latitude, double longitude, String zone,
                    String displayName) {
        this.id = id;
        this.name = name;
        this.place = place;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
        this.displayName = displayName;
    }

    /**
     * Compares this station against another station by the name.
     *
     * @param other the station against which the comparison should be done.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    public int compareByName(Station3 other) {
        // This is a case-sensitive comparison. A null name on either side throws
        // NullPointerException.
        return name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object o) {
        // An argument that is not a Station3 throws ClassCastException.
        return compareByName((Station3) o);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Subclass instances with the same id compare equal.
        if (!(o instanceof Station3)) {
            return false;
        }
        Station3 s = (Station3) o;
        // Only id counts. A null id on the argument throws NullPointerException.
        return s.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // displayName and searchTokens are left out.
        return "Station{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", place='" + place + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", zone='" + zone + '\'' +
                '}';
    }

    /**
     * Returns station id.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns station name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns station place.
     */
    public String getPlace() {
        return place;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns station name for display.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getZone() {
        return zone;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns this station search tokens.
     */
    public String[] getSearchTokens() {
        // Built on first call and cached. Name and place are final, so the cached tokens cannot go
        // stale.
        if (searchTokens == null) {
            searchTokens = buildSearchTokens(this);
        }
        return searchTokens;
    }

    /**
     * Builds search tokens for the given station. Tokens are the normalized lower-case name and place.
     * @param station the station which tokens are extracted.
     * @return the built tokens.
     */
    public static String[] buildSearchTokens(Station3 station) {
        // Index 0 holds the name and index 1 the place. toLowerCase uses the default locale, and a
        // null name or place throws.
        String[] result = new String[2];
        result[0] = StringUtils.normalize(station.getName().toLowerCase());
        result[1] = StringUtils.normalize(station.getPlace().toLowerCase());
        return result;
    }

    /**
     * Returns station location: the name alone if it equals the place, else place and name.
     */
    public String getDisplayLocation() {
        // For example, name "Central" with place "Town" gives "Town, Central".
        if (name.equals(place)) {
            return name;
        }
        return place + ", " + name;
    }

    @Override
    public int getVersion() {
        // The value is 2 for every station.
        return 2;
    }
}
