/*
 * Travel class of a ticket: first or second.
 */
package ch.blt.mobile.android.ticketing.service.model;

public enum TicketClass {
    FIRST,
    SECOND
}
