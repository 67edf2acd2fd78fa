/*
 * Serializable base for favorite tiles, holding a station id and name that are set once in the
 * constructor and never change. getVersion reports 1 for the Tile contract, and subclasses
 * override it.
 */
package app.tiles;

import app.serial.Tile;

import java.io.Serializable;

public class FavoriteBase implements Serializable, Tile {
    public final String stationId;
    public final String stationName;


    public FavoriteBase(String stationId, String stationName) {
        this.stationId = stationId;
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public String getStationId() {
        return stationId;
    }
}
