/*
 * Station favorite that also stores a final ticket type string; like its base class, it reports
 * version 1.
 */
package app.tiles;

import app.serial.Tile;

public class FavoriteTicket extends FavoriteBase implements Tile {
    public final String ticketType;

    public FavoriteTicket(String stationId, String stationName, String ticketType) {
        super(stationId, stationName);
        this.ticketType = ticketType;
    }

    @Override
    public int getVersion() {
        return 1;
    }
    public String getTicketType() {
        return ticketType;
    }
}
