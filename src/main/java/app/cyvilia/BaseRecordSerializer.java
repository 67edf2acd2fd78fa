/*
 * Holds the field layout shared by the ticket serializers that extend it. writeBase emits the
 * common fields in a fixed order, and readBase reads them back, using the version number to skip
 * fields or convert formats that older data lacks. Subclasses call writeBase and then append their
 * own fields; on read they call readBase first, then build the concrete ticket from the returned
 * BaseRecord. Kryo writes no field names, so every read in readBase must line up with a write in
 * writeBase.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.TravelTicket;
import app.serial.ModelSerializer;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

import java.util.Date;

public abstract class BaseRecordSerializer extends ModelSerializer {

        /**
         * A TravelTicket subclass that only carries the decoded base fields until a subclass
         * serializer builds its own ticket type from them.
         */
        public class BaseRecord extends TravelTicket {

                public BaseRecord(TicketClass2 ticketClass,
                 PriceType priceType,
                 boolean isSpecial,
                 Date validFrom,
                 Date validTo,
                 TypedPayload fareCode,
                 float price,
                 String typeName,
                 Station3 startStation) {
                        super(ticketClass,priceType,isSpecial,validFrom,validTo,fareCode,price,typeName,startStation);
                }

        }

        /**
         * Worked example for version 2 data: the fare code is read as a list of strings, the
         * current station is read, scanned stays false, and the voided section is skipped.
         */
        public BaseRecord readBase(Kryo kryo, Input input, int version){
                TicketClass2 ticketClass= (TicketClass2) kryo.readClassAndObject(input);
                PriceType priceType= (PriceType) kryo.readClassAndObject(input);
                boolean isSpecial= input.readBoolean();
                Date validFrom = (Date) kryo.readClassAndObject(input);
                Date validTo = (Date) kryo.readClassAndObject(input);
                TypedPayload farecode =null;
                if (version <3){
                        // older records hold the fare code as a list of strings, joined here with commas
                        int count = input.readInt(true);
                        // A separator goes before every entry except the first, so entries A and B
                        // become A,B with a fixed type label.
                        StringBuilder b= new StringBuilder();
                        for (int i=0;i<count;i++){
                                if (i!=0){
                                        b.append(",");
                                }
                                String k = input.readString();
                                b.append(k);
                        }

                        farecode = new TypedPayload("inmodo", b.toString());
                } else {
                        // From version 3 on, the fare code is stored as a whole object with its
                        // class, the same way writeBase writes it.
                        farecode=(TypedPayload) kryo.readClassAndObject(input);
                }
                float price=input.readFloat();
                String typeName=input.readString();
                Station3 startStation= (Station3) kryo.readClassAndObject(input);
                // Defaults for data that predates these fields: there is no current station before
                // version 2, and scanned is false before version 5.
                Station3 currentStation=null;
                boolean scanned=false;
                if (version >=2){
                        currentStation= (Station3) kryo.readClassAndObject(input);
                }
                if (version >= 5){
                        scanned=input.readBoolean();
                }


                // The constructor takes only the start station, so the current station and the
                // scanned flag are set on the record afterwards.
                BaseRecord base = new BaseRecord(ticketClass,
                 priceType,
                 isSpecial,
                 validFrom,
                 validTo,
                 farecode,
                 price,
                 typeName,
                 startStation);

                base.setStation(currentStation);
                base.setScanned(scanned);

                // The voided flag exists from version 6 on, and the zone range follows it only
                // when the flag is true, mirroring writeBase.
                if (version >=6){
                        boolean isVoided=input.readBoolean();
                        base.setVoided(isVoided);
                        if (isVoided){
                                TravelTicket.ZoneRange zoneRange=  (TravelTicket.ZoneRange) kryo.readClassAndObject(input);
                                base.setZoneRangeValue(zoneRange);
                        }
                }

                return base;
        }

        /**
         * Always writes the fare code as an object, the current station, and the scanned and
         * voided flags, which matches the layout readBase expects at version 6 or later.
         */
        public void writeBase(Kryo kryo, Output output ,TravelTicket ticket){
                kryo.writeClassAndObject(output,ticket.getTicketClass());
                kryo.writeClassAndObject(output,ticket.getPriceType());
                output.writeBoolean(ticket.isSpecial());
                kryo.writeClassAndObject(output,ticket.getValidFrom2());
                kryo.writeClassAndObject(output,ticket.getValidTo2());
                kryo.writeClassAndObject(output,ticket.getFareCode());
                output.writeFloat(ticket.getPrice());
                output.writeString(ticket.getTypeName());
                kryo.writeClassAndObject(output,ticket.getStartStation());
                kryo.writeClassAndObject(output,ticket.getStation());
                output.writeBoolean(ticket.isScanned());

                // added in version 6
                output.writeBoolean(ticket.isVoided());
                // The zone range is stored only for voided tickets, so it is lost on a round trip
                // for a ticket that is not voided.
                if (ticket.isVoided()){
                        kryo.writeClassAndObject(output,ticket.getZoneRange());
                }
        }

}
