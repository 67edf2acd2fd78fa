package com.albedor.android.wemlin.tickets.service.model;

/**
 * Class of tickets.
 */
public enum TicketClass {
    /**
     * Declaration order gives FIRST ordinal 0 and SECOND ordinal 1.
     */
    FIRST, SECOND
}
