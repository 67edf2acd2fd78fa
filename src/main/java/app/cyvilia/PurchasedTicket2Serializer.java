/*
 * Serializes a PurchasedTicket2 using only the shared base fields. readBody rebuilds it from the
 * BaseRecord, and writeFields is simply writeBase.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedTicket2;

public class PurchasedTicket2Serializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedTicket2) object);
        }

        @Override
        public PurchasedTicket2 readBody(Kryo kryo, Input input, Class type, int version) {
                // readBase consumes the whole base section, including the version-dependent parts,
                // before the ticket is built.
                BaseRecord base = readBase(kryo, input, version);
                return new PurchasedTicket2(
                 base.getTicketClass(),
                 base.getPriceType(),
                 base.isSpecial(),
                 base.getValidFrom2(),
                 base.getValidTo2(),
                 base.getFareCode(),
                 base.getPrice(),
                 base.getTypeName(),
                 base.getStartStation());
        }

        /**
         * No type-specific fields are written, so the stream layout for this type is exactly the
         * base layout.
         */
        public void writeFields(Kryo kryo, Output output, PurchasedTicket2 ticket) {
                writeBase(kryo, output, ticket);
        }
}
