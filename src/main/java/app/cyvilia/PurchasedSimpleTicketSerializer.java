/*
 * Serializes a simple ticket using only the shared base fields. readBody builds it from the values
 * readBase returns, and writeFields delegates to writeBase.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedSimpleTicket;

public class PurchasedSimpleTicketSerializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedSimpleTicket) object);
        }

        @Override
        public PurchasedSimpleTicket readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);
                // The constructor receives the nine base values in the same order that
                // BaseRecord's constructor uses.
                return new PurchasedSimpleTicket(base.getTicketClass(), base.getPriceType(), base.isSpecial(), base.getValidFrom2(), base.getValidTo2(),
                 base.getFareCode(),
                 base.getPrice(),
                 base.getTypeName(),
                 base.getStartStation());
        }

        /**
         * Any field added here must be read back in readBody at the same position, after readBase.
         */
        public void writeFields(Kryo kryo, Output output, PurchasedSimpleTicket ticket) {
                writeBase(kryo, output, ticket);
        }
}
