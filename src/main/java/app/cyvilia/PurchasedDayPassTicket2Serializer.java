/*
 * Serializes a day-pass ticket as the shared base fields followed by its zone restriction, and
 * reads them back in the same order. readBody builds the ticket from the BaseRecord's values and
 * the restriction, then copies the current station and the scanned flag onto it.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedDayPassTicket2;
import app.ticket.model.ZoneRestriction;

public class PurchasedDayPassTicket2Serializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedDayPassTicket2) object);
        }

        @Override
        public PurchasedDayPassTicket2 readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);
                // The restriction follows the base section, whose length depends on the version,
                // so it can be read only after readBase has consumed that section.
                ZoneRestriction zoneSet= (ZoneRestriction) kryo.readClassAndObject(input);

                PurchasedDayPassTicket2 ticket = new PurchasedDayPassTicket2(
                        base.getTicketClass(),
                        base.getPriceType(),
                        base.isSpecial(),
                        base.getValidFrom2(),
                        base.getValidTo2(),
                        base.getFareCode(),
                        base.getPrice(),
                        base.getTypeName(),
                        zoneSet,
                        base.getStartStation());

                // The ticket constructor has no parameters for the current station or the scanned
                // flag, so they are copied from the base after construction.
                ticket.setStation(base.getStation());
                ticket.setScanned(base.isScanned());
                return ticket;
        }

        public void writeFields(Kryo kryo, Output output, PurchasedDayPassTicket2 ticket) {
                writeBase(kryo,output,ticket);
                kryo.writeClassAndObject(output,ticket.getZoneSet());
        }

}
