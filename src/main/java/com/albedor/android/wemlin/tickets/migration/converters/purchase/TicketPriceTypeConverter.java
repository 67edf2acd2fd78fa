/*
 * Maps the price type enum of either model family to PriceType by matching constant names, the
 * same way the ticket class converter does.
 */
package com.albedor.android.wemlin.tickets.migration.converters.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketPriceType;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;

import app.ticket.model.PriceType;

public class TicketPriceTypeConverter extends DataConverter<TicketPriceType, com.albedor.android.wemlin.tickets.service.model.TicketPriceType, PriceType> {

    @Override
    public boolean shouldConvert1(final Object object) {

        return object instanceof TicketPriceType;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
    }

    @Override
    public PriceType convert1(final TicketPriceType object) throws ConversionException {

        // PriceType.valueOf throws IllegalArgumentException when no constant has this name, so
        // every source name in use needs an identical PriceType constant. Declaration order does
        // not matter.
        return PriceType.valueOf(object.name());
    }

    @Override
    public PriceType convert2(final com.albedor.android.wemlin.tickets.service.model.TicketPriceType object) throws ConversionException {

        return PriceType.valueOf(object.name());
    }
}
