/*
 * Converts one purchased ticket from either model family into the app's BaseTicket hierarchy. Both
 * hooks first read the fields every ticket shares, converting ticket class and price type through
 * their enum converters and wrapping the code array in a TypedPayload. They then pick the target
 * type from the runtime subtype: day passes first, then start-station tickets split into zone,
 * long-trip and short-trip kinds. Zone data goes through TicketZoneSetConverter and start stations
 * through StationConverter. A ticket matching none of these raises ConversionException.
 */
package com.albedor.android.wemlin.tickets.migration.converters.purchase;

import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedDayPassTicket;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedLongTripTicket;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedShortTripTicket;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedTicket;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedTicketWithStartStation;
import ch.blt.mobile.android.ticketing.service.model.purchase.PurchasedZoneTicket;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;
import com.albedor.android.wemlin.tickets.migration.converters.station.StationConverter;

import app.station.Station3;

import java.util.Date;

import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.TicketClass2;
import app.ticket.model.PriceType;
import app.ticket.model.TypedPayload;
import app.ticket.model.ZoneRestriction;

import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.BaseTicket;
import app.purchase.model.TravelTicket;
import app.purchase.model.PurchasedZoneTicket2;
import app.purchase.model.PurchasedSimpleTicket;

/**
 * T is the imported PurchasedTicket and K the fully qualified one. A successful conversion returns
 * one of four TravelTicket types built below.
 */
public class PurchasedTicketConverter extends DataConverter<PurchasedTicket, com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket, BaseTicket> {


    /**
     * The same four collaborators serve both families, and each is called through its generic
     * convert, which picks the hook by the argument's runtime class.
     */
    private TicketClassConverter ticketClassConverter;
    private TicketPriceTypeConverter ticketPriceTypeConverter;
    private TicketZoneSetConverter ticketZoneSetConverter;
    private StationConverter stationConverter;

    /**
     * The arguments are stored without null checks. A null collaborator fails only when a ticket
     * that needs it is converted; class and price type are needed for every ticket.
     */
    public PurchasedTicketConverter(final TicketClassConverter classConverter, final TicketPriceTypeConverter priceTypeConverter, final TicketZoneSetConverter zoneSetConverter, final StationConverter stationConverter) {
        ticketClassConverter = classConverter;
        ticketPriceTypeConverter = priceTypeConverter;
        ticketZoneSetConverter = zoneSetConverter;
        this.stationConverter = stationConverter;
    }

    @Override
    public boolean shouldConvert1(final Object object) {

        return object instanceof PurchasedTicket;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket;
    }

    @Override
    public BaseTicket convert1(final PurchasedTicket object) throws ConversionException {
        // Class and price type are converted for every ticket before its subtype is checked, so
        // their failures surface ahead of the unknown-type check below.
        final TicketClass2 convertedTicketClass = ticketClassConverter.convert(object.getTicketClass());
        final PriceType convertedPriceType = ticketPriceTypeConverter.convert(object.getPriceType());
        // isSpecial() is kept as its own flag, apart from the converted PriceType.
        final boolean isPriceTypeSpecial = object.isSpecial();
        final Date validFrom = object.getValidFrom();
        final Date validTo = object.getValidTo();
        // The code array is handed straight to TypedPayload, and every branch below uses this one
        // payload.
        final String[] code = object.getCode();
        final float price = object.getPrice();
        final String typeName = object.getTypeName();

        TypedPayload payload = new TypedPayload(code);

        TravelTicket purchasedTicket = null;
        // Day passes are tested first. They carry a zone set instead of a start station, and their
        // last constructor argument is left null.
        if (object instanceof PurchasedDayPassTicket) {
            final PurchasedDayPassTicket dayPassTicket = (PurchasedDayPassTicket) object;
            final ZoneRestriction zoneSet = ticketZoneSetConverter.convert(dayPassTicket.getZoneSet());
            purchasedTicket = new PurchasedDayPassTicket2(
                    convertedTicketClass,
                    convertedPriceType,
                    isPriceTypeSpecial,
                    validFrom,
                    validTo,
                    payload,
                    price,
                    typeName,
                    zoneSet,
                    null);
        } else if (object instanceof PurchasedTicketWithStartStation) {
            // The start station is converted once for all three start-station kinds, before the
            // kind is checked. A start-station ticket of any other kind still converts its station
            // and then fails as unknown.
            final PurchasedTicketWithStartStation ticketWithStartStation = (PurchasedTicketWithStartStation) object;
            final Station3 startStation = stationConverter.convert(ticketWithStartStation.getStartStation());
            // In this family the value from getZones() is wrapped directly in a
            // ZoneCountRestriction, bypassing TicketZoneSetConverter.
            if (object instanceof PurchasedZoneTicket) {
                final PurchasedZoneTicket purchasedZoneTicket = (PurchasedZoneTicket) object;
                final ZoneCountRestriction zoneCountRestriction = new ZoneCountRestriction(purchasedZoneTicket.getZones());
                purchasedTicket = new PurchasedZoneTicket2(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation,
                        zoneCountRestriction);
            } else if (object instanceof PurchasedLongTripTicket) {
                // Long-trip tickets become PurchasedSimpleTicket, which takes the start station
                // and no zone data.
                purchasedTicket = new PurchasedSimpleTicket(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation);
            } else if (object instanceof PurchasedShortTripTicket) {
                // Short-trip tickets get the same nine arguments as the long-trip branch; only the
                // target class differs.
                purchasedTicket = new PurchasedShortTripTicket2(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation);
            }
        }
        // purchasedTicket is still null here when the ticket is a start-station type of no known
        // kind or fits neither outer branch. A non-null value is the only way to return.
        if(purchasedTicket == null) {
            throw new ConversionException("Unknown ticket type");
        }

        return purchasedTicket;
    }

    /**
     * Mirrors convert1 for the fully qualified family. The difference is that zone data comes from
     * getZoneDescriptor() on both day passes and zone tickets and always passes through
     * TicketZoneSetConverter.
     */
    @Override
    public BaseTicket convert2(final com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket object) throws ConversionException {
        final TicketClass2 convertedTicketClass = ticketClassConverter.convert(object.getTicketClass());
        final PriceType convertedPriceType = ticketPriceTypeConverter.convert(object.getPriceType());
        final boolean isPriceTypeSpecial = object.isSpecial();
        final Date validFrom = object.getValidFrom();
        final Date validTo = object.getValidTo();
        final String[] code = object.getCode();
        final float price = object.getPrice();
        final String typeName = object.getTypeName();

        TypedPayload payload = new TypedPayload(code);

        TravelTicket purchasedTicket = null;
        if (object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedDayPassTicket) {
            final com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedDayPassTicket dayPassTicket = (com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedDayPassTicket) object;
            // TicketZoneSetConverter turns the descriptor into either a zone-count or a zone-set
            // restriction, defaulting a missing count to one zone.
            final ZoneRestriction zoneSet = ticketZoneSetConverter.convert(dayPassTicket.getZoneDescriptor());
            purchasedTicket = new PurchasedDayPassTicket2(
                    convertedTicketClass,
                    convertedPriceType,
                    isPriceTypeSpecial,
                    validFrom,
                    validTo,
                    payload,
                    price,
                    typeName,
                    zoneSet,
                    null);
        } else if (object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicketWithStartStation) {
            final com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicketWithStartStation ticketWithStartStation = (com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicketWithStartStation) object;
            final Station3 startStation = stationConverter.convert(ticketWithStartStation.getStartStation());
            if (object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedZoneTicket) {
                final com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedZoneTicket purchasedZoneTicket = (com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedZoneTicket) object;
                // Unlike convert1, a zone ticket here can end up with a ZoneSetRestriction as well
                // as a ZoneCountRestriction, depending on the descriptor subtype.
                final ZoneRestriction zoneRestriction = ticketZoneSetConverter.convert(purchasedZoneTicket.getZoneDescriptor());
                purchasedTicket = new PurchasedZoneTicket2(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation,
                        zoneRestriction);
            } else if (object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedLongTripTicket) {
                purchasedTicket = new PurchasedSimpleTicket(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation);
            } else if (object instanceof com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedShortTripTicket) {
                purchasedTicket = new PurchasedShortTripTicket2(
                        convertedTicketClass,
                        convertedPriceType,
                        isPriceTypeSpecial,
                        validFrom,
                        validTo,
                        payload,
                        price,
                        typeName,
                        startStation);
            }
        }
        // This is the same unknown-type guard as in convert1: only day passes and the three
        // start-station kinds produce a ticket.
        if(purchasedTicket == null) {
            throw new ConversionException("Unknown ticket type");
        }

        return purchasedTicket;
    }
}
