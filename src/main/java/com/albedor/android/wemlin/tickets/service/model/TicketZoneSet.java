package com.albedor.android.wemlin.tickets.service.model;

/**
 * Describes a set of zones.
 */
public enum TicketZoneSet {
    /** All zones. */
    ALL_ZONES,
    /** Zones 10, 11, 13, 15. */
    ZONES_10_11_13_15,
    /** Zone 10. */
    ZONE_10
}
