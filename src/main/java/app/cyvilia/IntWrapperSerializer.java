/*
 * Stores a ZoneCountRestriction as its single int value, with the same fixed four-byte layout for
 * every version.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.ticket.model.ZoneCountRestriction;

public class IntWrapperSerializer extends ModelSerializer {

        @Override
        public void writeBody (Kryo kryo, Output output, Object object){
                writeRestriction(kryo, output, (ZoneCountRestriction) object);
        }

        @Override
        public ZoneCountRestriction readBody (Kryo kryo, Input input, Class type, int version){
                // The version is ignored here. This plain readInt must stay paired with the plain
                // writeInt in writeRestriction, not the variable-length form.
                int value = input.readInt();
                return new ZoneCountRestriction(value);
        }

        public void writeRestriction(Kryo kryo, Output output, ZoneCountRestriction restriction){
                output.writeInt(restriction.getValue());
        }
}
