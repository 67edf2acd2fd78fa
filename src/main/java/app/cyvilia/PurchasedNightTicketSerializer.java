/*
 * Serializes a night ticket as the shared base fields followed by its zone restriction. readBody
 * calls readBase, reads the restriction, and passes both to the constructor.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedNightTicket;
import app.ticket.model.ZoneRestriction;

public class PurchasedNightTicketSerializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedNightTicket) object);
        }

        @Override
        public PurchasedNightTicket readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);

                // This read must come after readBase, because writeFields appends the zone set
                // only after every base field.
                ZoneRestriction zoneSet= (ZoneRestriction) kryo.readClassAndObject(input);
                // The zone set goes between the type name and the start station, which is the
                // order this constructor takes.
                return new PurchasedNightTicket(base.getTicketClass(), base.getPriceType(), base.isSpecial(), base.getValidFrom2(), base.getValidTo2(),
                 base.getFareCode(),
                 base.getPrice(),
                 base.getTypeName(),
                 zoneSet,
                 base.getStartStation()
                );
        }

        public void writeFields(Kryo kryo, Output output, PurchasedNightTicket ticket) {
                writeBase(kryo, output, ticket);
                kryo.writeClassAndObject(output,ticket.getZoneSet());
        }

}
