package com.albedor.android.wemlin.tickets.migration.v110_to_v200.procedure;

import com.albedor.android.wemlin.tickets.migration.MigrationProcedure;

import app.storage2.StorageException;

import app.storage3.TileConfiguration;

import app.resources2.TicketsApplication;

import app.order.model.Ticket2;

import app.station.StopException;

/**
 * Migration procedure to migrate tile configuration.
 */
public class TileConfigMigrationProcedure extends MigrationProcedure {

    private static final String LOG_TAG = "TileConfigMigrat";

    private static final String TILE_PREFIX_KEY = "tile";
    private static final String TILE_TICKET_TYPE_ID_SUFFIX_LEY = "-ticket-type";
    private static final String TILE_LABEL_SUFFIX_KEY = "-label";

    public TileConfigMigrationProcedure() {
        super(null);
    }

    /**
     * Returns the label key for a tile.
     *
     * @param tileNumber the tile number
     * @return key
     */
    private static String getTileLabelKey(int tileNumber) {
        // For example, tile 2 gives "tile2-label".
        return TILE_PREFIX_KEY + tileNumber + TILE_LABEL_SUFFIX_KEY;
    }

    /**
     * Returns the ticket type id key for the tile.
     *
     * @param tileNumber the tile number
     * @return key
     */
    private static String getTileTicketTypeIdKey(int tileNumber) {
        // For example, tile 1 gives "tile1-ticket-type".
        return TILE_PREFIX_KEY + tileNumber + TILE_TICKET_TYPE_ID_SUFFIX_LEY;
    }

    /**
     * Reads a value
     *
     * @param key the key
     * @return value
     */
    private static String readData(String key) {
        // Returns null when the key is absent, which the callers treat as no tile data.
        return TicketsApplication.instance().getPreferences().getString2(key, null);
    }

    /**
     * Reads the tile label.
     *
     * @param tileNumber the tile number
     * @return value
     */
    public static String readTileLabel(int tileNumber) {
        return readData(getTileLabelKey(tileNumber));
    }


    /**
     * Reads the tile ticket type id.
     *
     * @param tileNumber the tile number
     * @return value
     */
    public static String readTileTicketTypeId(int tileNumber) {
        return readData(getTileTicketTypeIdKey(tileNumber));
    }

    /**
     * Check if migration should be performed
     *
     * @return true if migration should be performed
     */
    public static boolean shouldMigrate() {
        // migration is needed when any tile has both a ticket type and a label
        String tile1TicketType = readTileTicketTypeId(1);
        String tile1Label = readTileLabel(1);
        new StringBuilder().append("Tile1: ").append(tile1TicketType).append(", ").append(tile1Label);
        String tile2TicketType = readTileTicketTypeId(2);
        String tile2Label = readTileLabel(2);
        new StringBuilder().append("Tile2: ").append(tile2TicketType).append(", ").append(tile2Label);
        String tile3TicketType = readTileTicketTypeId(3);
        String tile3Label = readTileLabel(3);
        new StringBuilder().append("Tile3: ").append(tile3TicketType).append(", ").append(tile3Label);
        // Only tiles 1 to 3 are checked. A label without a ticket type, or the reverse, does not
        // count.
        return (tile1TicketType != null && tile1Label != null)
                || (tile2TicketType != null && tile2Label != null)
                || (tile3TicketType != null && tile3Label != null);
    }

    /**
     * Migrates the given tile.
     *
     * @param tileNumber the tile number
     */
    public void migrateTile(int tileNumber) throws StorageException {
        String oldTicketTypeId = readTileTicketTypeId(tileNumber);
        String oldLabel = readTileLabel(tileNumber);
        // Tiles missing either value are left untouched.
        if (oldTicketTypeId != null && oldLabel != null) {
            // normalize old ticket type ids
            String fixedTicketTypeId = oldTicketTypeId.replace("ZONES_10_11_13_15", "10;11;13;15")
                    .replace("ZONE_10", "10").replace("- NumberOfZones", "-NumberOfZones");
            TileConfiguration tileConfiguration =
                    new TileConfiguration(fixedTicketTypeId, oldLabel, false,
                            TileConfiguration.BookingMode.WITH_TICKET);
            // was it really with ticket
            Ticket2 validZoneSet = null;
            // A StopException leaves validZoneSet null, so it is handled like a ticket that does
            // not resolve.
            try {
                validZoneSet = TicketsApplication.instance().getPreferenceStore()
                            .resolveTile(tileConfiguration);
            } catch (StopException e) {
                // ignore
            }
            // The default configuration is looked up for the same tile number.
            if (validZoneSet == null) {
                // fall back to the default home tile configuration
                tileConfiguration =
                        TicketsApplication.instance().getPreferenceStore().resolveSection("home", tileNumber);
            }
            TicketsApplication.instance().getAccountManager().saveTileConfiguration("home", tileNumber,
                    tileConfiguration);
        }
    }

    /**
     * Migrates the third tile as a tile with station booking mode.
     */
    public void migrateTile3() throws StorageException {
        String oldTicketTypeId = readTileTicketTypeId(3);
        String oldLabel = readTileLabel(3);
        if (oldTicketTypeId != null && oldLabel != null) {
            // Unlike migrateTile, the raw ticket type id is kept without normalization, and no
            // resolve check is done.
            TileConfiguration tileConfiguration =
                    new TileConfiguration(oldTicketTypeId, oldLabel, false,
                            TileConfiguration.BookingMode.WITH_STATION);
            // Tile 3's data is saved into home slot 2.
            TicketsApplication.instance().getAccountManager().saveTileConfiguration("home", 2,
                    tileConfiguration);
        }
    }

    @Override
    public void run() throws Exception {
        // run does not check shouldMigrate. The order matters: migrateTile3 writes home slot 2
        // after migrateTile(2). When tile 3 has both values, its configuration is the one left in
        // slot 2.
        migrateTile(1);
        migrateTile(2);
        migrateTile3();
    }
}
