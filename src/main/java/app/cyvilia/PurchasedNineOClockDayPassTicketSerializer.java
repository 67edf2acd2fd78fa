/*
 * Serializes a nine o'clock day-pass ticket as the shared base fields plus its zone restriction.
 * writeFields and readBody handle the two parts in the same order, and the ticket is built from
 * the base values and the restriction.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.ticket.model.ZoneRestriction;

public class PurchasedNineOClockDayPassTicketSerializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output,(PurchasedNineOClockDayPassTicket) object);
        }

        @Override
        public PurchasedNineOClockDayPassTicket readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);

                // The restriction was written with its class, so any ZoneRestriction subtype, such
                // as a count or set restriction, comes back as the type that was stored.
                ZoneRestriction zoneSet= (ZoneRestriction) kryo.readClassAndObject(input);
                // Only values that this constructor accepts are carried over from the base record
                // into the returned ticket.
                PurchasedNineOClockDayPassTicket ticket = new PurchasedNineOClockDayPassTicket(base.getTicketClass(), base.getPriceType(), base.isSpecial(), base.getValidFrom2(), base.getValidTo2(),
                 base.getFareCode(),
                 base.getPrice(),
                 base.getTypeName(),
                 zoneSet,
                 base.getStartStation());

                return ticket;
        }

        public void writeFields(Kryo kryo, Output output, PurchasedNineOClockDayPassTicket ticket) {
                writeBase(kryo, output, ticket);
                kryo.writeClassAndObject(output, ticket.getZoneSet());
        }

}
