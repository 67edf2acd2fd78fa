/*
 * Stores a ZoneSetRestriction as its zone set in semicolon string form, followed by an optional
 * Integer count. Reading rebuilds the set by parsing that string with TicketZoneSet2.parse.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.logging.Logger;
import app.serial.ModelSerializer;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.ZoneSetRestriction;

public class KeyedIntegerSerializer extends ModelSerializer {

        public final Logger codec;

        public KeyedIntegerSerializer(Logger codec){
                this.codec=codec;
        }

        @Override
        public void writeBody (Kryo kryo, Output output, Object object){
                writeKey(kryo, output, (ZoneSetRestriction) object);
        }

        @Override
        public ZoneSetRestriction readBody (Kryo kryo, Input input, Class type,int version){
                String keyStr=input.readString();
                // This round trip depends on parse accepting exactly the text that
                // toSemicolonString produces in writeKey, so the two must stay in step.
                TicketZoneSet2 set= TicketZoneSet2.parse(keyStr);
                // The null-aware read pairs with writeObjectOrNull, so a restriction written
                // without a count comes back with a null count.
                Integer count=kryo.readObjectOrNull(input,Integer.class);
                return new ZoneSetRestriction(set, count);
        }

        public void writeKey(Kryo kryo, Output output, ZoneSetRestriction restriction) {
                output.writeString(restriction.getValue().toSemicolonString());
                kryo.writeObjectOrNull(output, restriction.getCount(), Integer.class);
        }

}
