/*
 * Serializes a short-trip ticket using only the shared base fields. readBody also copies the
 * voided flag and the zone range from the base after construction.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedShortTripTicket2;

public class PurchasedShortTripTicket2Serializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedShortTripTicket2) object);
        }

        @Override
        public PurchasedShortTripTicket2 readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);
                PurchasedShortTripTicket2 ticket2= new PurchasedShortTripTicket2(
                        base.getTicketClass(),
                        base.getPriceType(),
                        base.isSpecial(),
                        base.getValidFrom2(),
                        base.getValidTo2(),
                        base.getFareCode(),
                        base.getPrice(),
                        base.getTypeName(),
                        base.getStartStation());

                // The base record gets these values from the stream only for version 6 or later
                // data, and the zone range only when the ticket was voided.
                ticket2.setVoided(base.isVoided());
                ticket2.setZoneRangeValue(base.getZoneRange());

                return ticket2;
        }

        /**
         * No fields follow the base section, so the voided flag and the zone range written by
         * writeBase are all that this ticket adds.
         */
        public void writeFields(Kryo kryo, Output output, PurchasedShortTripTicket2 ticket) {
                writeBase(kryo, output, ticket);
        }

}
