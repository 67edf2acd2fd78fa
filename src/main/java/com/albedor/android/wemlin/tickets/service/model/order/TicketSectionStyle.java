/*
 * The two layouts a ticket section can use for its buttons.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

public enum TicketSectionStyle {
    SMALL_BUTTONS, ONE_BUTTON_PER_ROW;
}
