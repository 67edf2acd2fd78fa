/*
 * Immutable station record whose identity is its id alone: equals and hashCode ignore name, place,
 * coordinates and zone, so two instances with the same id match in sets and maps whatever else
 * differs.
 */
package com.albedor.android.wemlin.tickets.service.station.model;

import java.io.Serializable;

/**
 * A station as the app stored it: id, name, place, position and fare zone. Two stations are equal
 * when their ids are.
 */
public class Station implements Serializable {

    private final String id;
    private final String name;
    private final String place;
    private final double latitude;
    private final double longitude;
    private final String zone;

    public Station(String id, String name, String place, double latitude, double longitude, String zone) {
        this.id = id;
        this.name = name;
        this.place = place;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getZone() {
        return zone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
        // Station, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        // Two null ids count as equal.
        return id != null ? id.equals(((Station) o).id) : ((Station) o).id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Coordinates are left out of the text.
        return "Station{id=" + id + ", name=" + name + ", place=" + place + ", zone=" + zone + "}";
    }
}
