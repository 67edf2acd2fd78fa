package com.albedor.android.wemlin.tickets.service.model.purchase;

/**
 * Defines the possible validity states for a product.
 */
public enum TicketValidity {
    /**
     * Only these two states exist, so code switching on them covers every case.
     */
    VALID,
    EXPIRED
}
