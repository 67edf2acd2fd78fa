package com.albedor.android.wemlin.tickets.service.model;

/**
 * Indicates whether the ticket is available at the regular or at the half price.
 */
public enum TicketPriceType {
    /** Regular price. */
    FULL,
    /** Half price. */
    HALF_PRICE
}
