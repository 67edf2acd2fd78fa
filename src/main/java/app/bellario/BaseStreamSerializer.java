/*
 * Adapts stream-based serialization to byte arrays: serialize collects the output of writeStream
 * in memory, and read wraps the bytes in a stream for readStream. Subclasses supply only the two
 * stream methods.
 */
package app.bellario;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class BaseStreamSerializer implements ObjectSerializer {

        /**
         * This is only the starting capacity of the output buffer, which grows as needed, so small
         * values just cause extra copying.
         */
        public int bufferSize = 2048;

        @Override
        public byte[] serialize(Object object) throws SerializationException {
                ByteArrayOutputStream out= new ByteArrayOutputStream(bufferSize);
                writeStream(out, object);
                return  out.toByteArray();
        }

        public int getBufferSize() {
                return bufferSize;
        }

        @Override
        public Object read(byte[] buffer) throws SerializationException {
                return readStream(new ByteArrayInputStream(buffer));
        }
}
