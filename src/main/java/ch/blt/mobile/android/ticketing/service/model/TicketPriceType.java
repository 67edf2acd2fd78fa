/*
 * Price level of a ticket: full fare or half price.
 */
package ch.blt.mobile.android.ticketing.service.model;

public enum TicketPriceType {
    FULL,
    HALF_PRICE
}
