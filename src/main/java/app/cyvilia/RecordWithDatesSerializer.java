/*
 * Serializes a StampTicket as three strings, its price, its stamp count, two dates, a base ticket,
 * a stamp list and an attribute map, followed by fields that depend on the version. readBody reads
 * them in that order, uses defaults for fields older data lacks, and reads the optional zone range
 * only from version 4 on. writeTicket always writes every field, including the zone range flag.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.StampTicket;
import app.purchase.model.TravelTicket;
import app.serial.ModelSerializer;
import app.purchase.model.BaseTicket;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecordWithDatesSerializer extends ModelSerializer {

        @Override
        public void writeBody(Kryo kryo, Output output, Object object) {
                writeTicket(kryo,output,(StampTicket) object);
        }

        @Override
        public StampTicket readBody(Kryo kryo, Input input, Class type, int version) {
                // These three strings are written from getProductId, getStampKey and getLabel, in
                // that order.
                String productId = input.readString();
                String key = input.readString();
                String ticketType = input.readString();
                float price=input.readFloat();
                // This is a fixed four-byte int, matching the plain writeInt in writeTicket.
                int stampCount=input.readInt();
                Date date1 = (Date) kryo.readClassAndObject(input);
                Date date2  = (Date) kryo.readClassAndObject(input);
                // The base ticket, stamp list and attribute map each carry their own class
                // information, so the raw List and Map come back as the implementations that were
                // written.
                BaseTicket AbstractBaseTicket= (BaseTicket) kryo.readClassAndObject(input);
                List stamps =(List) kryo.readClassAndObject(input);
                Map attributes = (Map) kryo.readClassAndObject(input);
                long sortKey=0L ;
                String title=null;
                String source=null;
                // Worked example: version 2 data supplies sortKey but leaves title and source
                // null, while version 1 data also leaves sortKey at 0.
                if (version>=2){
                        sortKey = input.readLong();
                }
                if (version>=3) {
                        // These two strings are written from getNote and then getCode, so their
                        // order must match that pair.
                        title=input.readString();
                        source=input.readString();
                }

                // The constructor has no parameter for a zone range, so it is set afterwards only
                // when one was stored.
                StampTicket out= new StampTicket(
                        productId,
                        key,
                        ticketType,
                        AbstractBaseTicket,
                        date1,
                        date2,
                        price,
                        stampCount,
                        stamps,
                        attributes,
                        sortKey,
                        title,
                        source
                );

                if (version>=4){
                        // A ticket without a zone range costs one boolean, and the range object
                        // follows only when the flag is true.
                        boolean hasZoneRange=input.readBoolean();
                        if (hasZoneRange){
                                TravelTicket.ZoneRange zoneRange = (TravelTicket.ZoneRange) kryo.readClassAndObject(input);
                                out.setZoneRange(zoneRange);
                        }
                }

                return out;
        }

        /**
         * The field order here defines the stream layout that readBody walks through. A new field
         * has to go at the end and be read behind a version check.
         */
        public void writeTicket(Kryo kryo, Output output, StampTicket v){
                output.writeString(v.getProductId());
                output.writeString(v.getStampKey());
                output.writeString(v.getLabel());
                output.writeFloat(v.getPrice());
                output.writeInt(v.getStampCount());
                kryo.writeClassAndObject(output,v.getValidFromDate());
                kryo.writeClassAndObject(output, v.getValidToDate());
                kryo.writeClassAndObject(output,v.getBaseTicket());
                kryo.writeClassAndObject(output,v.getStamps());
                kryo.writeClassAndObject(output,v.getAttributes());
                // sortKey, note and code are written unconditionally, which is the layout readBody
                // expects for version 3 data and later.
                output.writeLong(v.getSortKey());
                output.writeString(v.getNote());
                output.writeString(v.getCode());
                // added at version 4
                output.writeBoolean(v.hasZoneRange());
                if (v.hasZoneRange()){
                        kryo.writeClassAndObject(output,v.getZoneRange());
                }
        }

}
