/*
 * Stream serializer built on standard Java object serialization. Reading goes through
 * VersionCheckingInputStream, so class descriptors whose serialVersionUID differs from the local
 * class are swapped for the local one; writing uses a plain ObjectOutputStream. Both directions
 * wrap checked and runtime failures in SerializationException and close the streams they use
 * afterwards.
 */
package app.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import app.io.IoUtils;
import app.bellario.BaseStreamSerializer;
import app.bellario.SerializationException;
import app.logging.Logger;

public class JavaSerializer extends BaseStreamSerializer {

    public Logger logger;

    public JavaSerializer(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Object readStream(InputStream inputStream) throws SerializationException {
        this.logger.debug("NoSuidBellaRio", "Reading is: " + inputStream);
        ObjectInputStream objectInputStream = null;
        try {
            // The constructor reads the serialization stream header, so an empty or truncated
            // input fails here with an IOException, which is wrapped below.
            objectInputStream = new VersionCheckingInputStream(inputStream, this.logger);
            return objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            // Failed reads pass null as the second argument because no object exists yet; writes
            // pass the object being written.
            throw new SerializationException(e, null);
        } catch (IOException e) {
            throw new SerializationException(e, null);
        } catch (RuntimeException e) {
            throw new SerializationException(e, null);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(objectInputStream);
        }
    }


    @Override
    public void writeStream(OutputStream outputStream, Object object) throws SerializationException {
        this.logger.debug("NoSuidBellaRio", "Writing os: " + outputStream);
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();

        } catch (IOException e) {
            throw new SerializationException(e, object);
        } catch (RuntimeException e) {
            throw new SerializationException(e, object);
        } finally {
            IoUtils.closeQuietly(objectOutputStream);
        }
    }
}
