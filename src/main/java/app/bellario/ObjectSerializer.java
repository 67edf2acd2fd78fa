/*
 * Contract pairing stream-based and byte-array-based writing and reading of arbitrary objects,
 * each failing with SerializationException.
 */
package app.bellario;

import java.io.InputStream;
import java.io.OutputStream;

public interface ObjectSerializer {

        void writeStream(OutputStream out, Object object) throws SerializationException;

        byte[] serialize(Object object) throws SerializationException;

        Object readStream(InputStream in) throws SerializationException;

        Object read(byte[] buffer) throws SerializationException;
}
