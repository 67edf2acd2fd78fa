/*
 * Converts zone information from either model family into a ZoneRestriction. Imported zone-set
 * enums are parsed by constant name into a ZoneSetRestriction. Qualified zone descriptors become a
 * ZoneCountRestriction or a ZoneSetRestriction, depending on their subtype.
 */
package com.albedor.android.wemlin.tickets.migration.converters.purchase;

import ch.blt.mobile.android.ticketing.service.model.TicketZoneSet;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;
import com.albedor.android.wemlin.tickets.service.model.NumberOfZonesDescriptor;
import com.albedor.android.wemlin.tickets.service.model.ZoneDescriptor;
import com.albedor.android.wemlin.tickets.service.model.ZoneSetDescriptor;

import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.ZoneRestriction;
import app.ticket.model.ZoneSetRestriction;

public class TicketZoneSetConverter extends DataConverter<TicketZoneSet, ZoneDescriptor, ZoneRestriction> {

    @Override
    public boolean shouldConvert1(final Object object) {

        return object instanceof TicketZoneSet;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof ZoneDescriptor;
    }

    @Override
    public ZoneRestriction convert1(final TicketZoneSet object) throws ConversionException {

        // Only the constant's name() reaches TicketZoneSet2.parse, so the result depends on that
        // name string alone.
        return new ZoneSetRestriction(TicketZoneSet2.parse(object.name()));
    }

    @Override
    public ZoneRestriction convert2(final ZoneDescriptor object) throws ConversionException {
        ZoneRestriction zoneRestriction = null;
        if (object instanceof NumberOfZonesDescriptor) {
            final NumberOfZonesDescriptor numberOfZonesDescriptor = (NumberOfZonesDescriptor) object;
            // A missing zone count defaults to one: a null description gives
            // ZoneCountRestriction(1), while 3 gives ZoneCountRestriction(3).
            Integer zoneDescriptor = numberOfZonesDescriptor.getZoneDescription();
            if (zoneDescriptor == null) {
                zoneDescriptor = 1;
            }
            zoneRestriction = new ZoneCountRestriction(zoneDescriptor);
        } else if (object instanceof ZoneSetDescriptor) {
            final ZoneSetDescriptor zoneSetDescriptor = (ZoneSetDescriptor) object;
            // The description's name() is parsed into TicketZoneSet2, as in convert1.
            final TicketZoneSet2 ticketZoneSet2 = TicketZoneSet2.parse(zoneSetDescriptor.getZoneDescription().name());
            zoneRestriction = new ZoneSetRestriction(ticketZoneSet2);
        }
        // Any other ZoneDescriptor subtype leaves this null and throws IllegalArgumentException
        // rather than ConversionException, so the return below is reached only with a restriction.
        if (zoneRestriction == null) {
            reportObjectCanNotBeHandledByThisConverter(object);
        }

        return zoneRestriction;
    }
}
