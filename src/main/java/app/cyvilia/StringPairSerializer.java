/*
 * Kryo serializer for TypedPayload that stores its type and payload as two strings and reads them
 * back in the same order, with no version handling.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.ticket.model.TypedPayload;

public class StringPairSerializer extends Serializer {

        @Override
        public TypedPayload read(Kryo kryo, Input input, Class type) {
                String name = input.readString();
                // The second string is the payload, matching the write order in writePair.
                String value = input.readString();
                return new TypedPayload(name,value);
        }

        public void writePair(Kryo kryo, Output output, TypedPayload pair){
                output.writeString(pair.getType());
                output.writeString(pair.getPayload());
        }

        @Override
        public void write(Kryo kryo, Output output, Object object){
                // The cast means this serializer handles only TypedPayload objects; any other type
                // fails with a ClassCastException.
                writePair(kryo,output,(TypedPayload) object);
        }

}
