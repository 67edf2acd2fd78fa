/*
 * Maps the ticket class enum of either model family to TicketClass2 by constant name. If
 * TicketClass2 lacks a source constant's name, valueOf throws IllegalArgumentException. Renaming
 * or adding a constant in any of the three enums therefore needs a matching change in the others.
 */
package com.albedor.android.wemlin.tickets.migration.converters.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketClass;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;

import app.ticket.model.TicketClass2;

public class TicketClassConverter extends DataConverter<TicketClass, com.albedor.android.wemlin.tickets.service.model.TicketClass, TicketClass2> {

    @Override
    public boolean shouldConvert1(final Object object) {

        return object instanceof TicketClass;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof com.albedor.android.wemlin.tickets.service.model.TicketClass;
    }

    @Override
    public TicketClass2 convert1(final TicketClass object) throws ConversionException {

        // The lookup uses name() only, so declaration order may differ between the enums.
        return TicketClass2.valueOf(object.name());
    }

    @Override
    public TicketClass2 convert2(final com.albedor.android.wemlin.tickets.service.model.TicketClass object) throws ConversionException {

        return TicketClass2.valueOf(object.name());
    }
}
