package ch.blt.mobile.android.ticketing.service.model.purchase;

/**
 * Stores whether the ticket is valid at the moment or not
 */
public enum TicketValidity {
    /**
     * Only two states exist, so anything not VALID is treated as EXPIRED.
     */
    VALID,

    EXPIRED
}
