/*
 * Implements the two stream methods with standard Java object serialization and wraps any failure
 * in a SerializationException. Write failures are tagged with the object being written, and read
 * failures with null.
 */
package app.bellario;

import app.io.IoUtils;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class JavaStreamSerializer extends BaseStreamSerializer {

        @Override
        public void writeStream(OutputStream out, Object object) throws SerializationException {
                ObjectOutputStream objectOut= null;
                try {
                        try {

                                // The ObjectOutputStream constructor already writes the stream
                                // header to out, so it sits inside the catch along with
                                // writeObject.
                                objectOut = new ObjectOutputStream(out);
                                objectOut.writeObject(object);
                        } catch (Exception exc) {
                                throw new SerializationException(exc, object);
                        }

                } finally {
                        // Closing flushes the object stream's buffered data into out before
                        // serialize calls toByteArray, and it also closes out itself.
                        IoUtils.closeQuietly(objectOut);
                }
        }

        @Override
        public Object readStream(InputStream in) throws SerializationException {
                ObjectInputStream inObject= null;
                try {

                        try {

                                // The constructor reads the stream header, so an empty or
                                // non-serialized buffer fails here and is reported through the
                                // same exception.
                                inObject = new ObjectInputStream(in);
                                return inObject.readObject();

                        } catch (Exception exc) {
                                throw new SerializationException(exc,null);
                        }

                } finally {
                        // the source stream is closed as well as the object stream
                        IoUtils.closeQuietly(in);
                        IoUtils.closeQuietly(inObject);
                }
        }
}
