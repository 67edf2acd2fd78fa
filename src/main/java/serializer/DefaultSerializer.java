/*
 * KryoSerializer subclass that adds nothing but a constructor passing the logger on to it.
 */
package serializer;

import app.logging.Logger;
import app.serial.KryoSerializer;

/**
 * The default serializer of the stored data: the Kryo format.
 */
public class DefaultSerializer extends KryoSerializer {

    public DefaultSerializer(Logger logger) {
        super(logger);
    }
}
