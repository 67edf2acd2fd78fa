/*
 * Holds a purchased short trip ticket, passing every constructor argument to
 * PurchasedTicketWithStartStation and adding no state of its own; its only behaviour is a toString
 * label.
 */
package com.albedor.android.wemlin.tickets.service.model.purchase;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

import java.util.Date;

/**
 * Represents a purchased short trip ticket.
 */
public class PurchasedShortTripTicket extends PurchasedTicketWithStartStation {

    public PurchasedShortTripTicket(TicketClass ticketClass, TicketPriceType priceType, boolean isGroupTicket,
                                    Date validFrom, Date validTo, String[] code, float price, String typeName, Station startStation) {
        super(ticketClass, priceType, isGroupTicket, validFrom, validTo, code, price, typeName, startStation);
    }

    /**
     * Wraps the parent's comma-separated field list in braces after the class name;
     * PurchasedLongTripTicket inherits this label too.
     */
    @Override
    public String toString() {
        return "PurchasedShortTripTicket{" +
                super.toString() +
                '}';
    }
}
