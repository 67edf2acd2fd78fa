/*
 * Converts a stored purchase from either model family into a Purchase2, carrying over order id,
 * server time and stored system time unchanged. Each ticket goes through the shared
 * PurchasedTicketConverter, whose generic convert accepts tickets of both families. The converted
 * tickets keep their source order.
 */
package com.albedor.android.wemlin.tickets.migration.converters.purchase;

import ch.blt.mobile.android.ticketing.service.model.purchase.Purchase;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedTicket;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;

import java.util.ArrayList;
import java.util.List;

import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;

public class PurchaseConverter extends DataConverter<Purchase, com.albedor.android.wemlin.tickets.service.model.purchase.Purchase, Purchase2> {

    private PurchasedTicketConverter ticketConverter;

    public PurchaseConverter(final PurchasedTicketConverter ticketConverter) {
        this.ticketConverter = ticketConverter;
    }

    /**
     * A ticket that fails conversion throws out of the loop, so the whole purchase fails rather
     * than dropping that ticket. An empty list gives an empty list, and a null list fails at
     * size().
     */
    private List<BaseTicket> convertTickets1(final List<PurchasedTicket> ticketList) throws ConversionException {
        final List<BaseTicket> convertedList = new ArrayList<>(ticketList.size());
        for (final PurchasedTicket ticket : ticketList) {
            convertedList.add(ticketConverter.convert(ticket));
        }
        return convertedList;
    }

    /**
     * Same as convertTickets1 for the fully qualified ticket type. Both call convert rather than
     * convert1 or convert2, so each ticket's runtime class picks the hook.
     */
    private List<BaseTicket> convertTickets2(final List<com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket> ticketList) throws ConversionException {
        final List<BaseTicket> convertedList = new ArrayList<>(ticketList.size());
        for (final com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket ticket : ticketList) {
            convertedList.add(ticketConverter.convert(ticket));
        }
        return convertedList;
    }

    @Override
    public boolean shouldConvert1(final Object object) {

        return object instanceof Purchase;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.Purchase;
    }

    @Override
    public Purchase2 convert1(final Purchase purchase) throws ConversionException {
        // Tickets are converted before the Purchase2 is built, so a ticket failure leaves no
        // partly built purchase.
        final List<BaseTicket> ticketList = convertTickets1(purchase.getTickets());
        return new Purchase2(
                purchase.getOrderId(),
                ticketList,
                purchase.getServerTime(),
                purchase.getSystemTimeWhenStored());
    }

    @Override
    public Purchase2 convert2(final com.albedor.android.wemlin.tickets.service.model.purchase.Purchase purchase) throws ConversionException {
        final List<BaseTicket> ticketList = convertTickets2(purchase.getTickets());
        return new Purchase2(
                purchase.getOrderId(),
                ticketList,
                purchase.getServerTime(),
                purchase.getSystemTimeWhenStored());
    }
}
