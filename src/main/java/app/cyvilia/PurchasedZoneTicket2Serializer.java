/*
 * Serializes a zone ticket as the shared base fields followed by its zone restriction. readBody
 * constructs the ticket, then copies the current station, the scanned flag, the voided flag and
 * the zone range from the base record.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.PurchasedZoneTicket2;
import app.ticket.model.ZoneRestriction;

public class PurchasedZoneTicket2Serializer extends BaseRecordSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeFields(kryo, output, (PurchasedZoneTicket2) object);
        }

        @Override
        public PurchasedZoneTicket2 readBody(Kryo kryo, Input input, Class type, int version) {
                BaseRecord base = readBase(kryo, input, version);

                // The restriction was written after the base section and with its class, so it is
                // read here with readClassAndObject after readBase.
                ZoneRestriction zoneSet= (ZoneRestriction) kryo.readClassAndObject(input);

                // Unlike the day-pass and night tickets, this constructor takes the start station
                // before the zone set.
                PurchasedZoneTicket2 ticket2=new PurchasedZoneTicket2(base.getTicketClass(), base.getPriceType(), base.isSpecial(), base.getValidFrom2(), base.getValidTo2(),
                        base.getFareCode(),
                        base.getPrice(),
                        base.getTypeName(),
                        base.getStartStation(),
                        zoneSet
                        );
                // None of these four values are constructor parameters, so each is set after
                // construction from the base record's decoded values.
                ticket2.setStation(base.getStation());
                ticket2.setScanned(base.isScanned());
                ticket2.setVoided(base.isVoided());
                ticket2.setZoneRangeValue(base.getZoneRange());

                return ticket2;
        }

        public void writeFields(Kryo kryo, Output output, PurchasedZoneTicket2 ticket) {
             writeBase(kryo,output,ticket);
             kryo.writeClassAndObject(output,ticket.getZoneSet());
        }

}
