/*
 * Zone coverage stored on a day-pass ticket: every zone or one named subset.
 */
package ch.blt.mobile.android.ticketing.service.model;

public enum TicketZoneSet {
     ALL_ZONES,
     ZONES_10_11_13_15
}
