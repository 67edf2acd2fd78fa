/*
 * Base Kryo serializer that prefixes each object with an int version taken from Tile.getVersion
 * and hands that version to readBody on read. write accepts only Tile instances and throws a
 * RuntimeException for any other type.
 */
package app.serial;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public abstract class ModelSerializer extends Serializer {

    public abstract Object readBody(Kryo kryo, Input input, Class type, int identifier);

    public abstract void writeBody(Kryo kryo, Output output, Object object);

    @Override
    public Object read(Kryo kryo, Input input, Class type) {
        int n;
        // The version is read before the body so subclasses can branch on it in readBody.
        n = input.readInt();
        return readBody(kryo, input, type, n);
    }

    @Override
    public void write(Kryo kryo, Output output, Object object) {
        if (object instanceof Tile) {
            output.writeInt(((Tile)object).getVersion());
            this.writeBody(kryo, output, object);
            return;
        }
        Class theClass = object.getClass();
        throw new RuntimeException(theClass.getSimpleName() + " must implement SerializableModel in order to be serialized.");
    }
}
