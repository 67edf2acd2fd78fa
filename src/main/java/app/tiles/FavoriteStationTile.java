/*
 * Extends the station favorite with a ticket code, passenger count, zone and description. All of
 * them are final and set in the single constructor call, after the base fields.
 */
package app.tiles;

import app.serial.Tile;

public class FavoriteStationTile extends FavoriteBase implements Tile {
    public final String ticketCode;
    public final int passengerCount;
    public final int zone;
    public final String description;

    public FavoriteStationTile(String stationId, String stationName,
                               String ticketCode, int passengerCount, int zone, String description) {
        super(stationId, stationName);
        this.ticketCode = ticketCode;
        this.passengerCount = passengerCount;
        this.zone = zone;
        this.description = description;
    }

    /**
     * Returns the same version, 1, as the base class, so the override leaves the reported value
     * unchanged.
     */
    @Override
    public int getVersion() {
        return 1;
    }

    public String getDescription() {
        return description;
    }
    public int getZone() {
        return zone;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public String getTicketCode() {
        return ticketCode;
    }
}
