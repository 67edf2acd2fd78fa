/*
 * Holds a purchased long trip ticket by reusing PurchasedShortTripTicket unchanged; it adds no
 * state, so instanceof checks for the short trip type also match it.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import java.util.Date;

/**
 * Represents a purchased long trip ticket.
 */
public class PurchasedLongTripTicket extends PurchasedShortTripTicket {

    /**
     * Since there is no toString override here, its text form begins with
     * PurchasedShortTripTicket{.
     */
    public PurchasedLongTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket,
                                   Date validFrom, Date validTo, String[] code, float price, String typeName, Station startStation) {
        super(ticketClass, priceType, isGroupTicket, validFrom, validTo, code, price, typeName, startStation);
    }

}
