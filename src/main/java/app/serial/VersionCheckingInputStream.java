/*
 * Each class descriptor read from the stream is resolved by name through Class.forName; a missing
 * class is logged and the stream descriptor passed on, so the failure surfaces later when the
 * object's class is resolved.
 */
package app.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import app.logging.Logger;

/**
 * Object stream that replaces a stream class descriptor by the local one when the
 * serialVersionUIDs differ, so that older serialized data can still be read.
 */
public class VersionCheckingInputStream extends ObjectInputStream {

    public Logger logger;

    public VersionCheckingInputStream(InputStream inputStream, Logger logger) throws IOException {
        super(inputStream);
        this.logger = logger;
    }

    @Override
    public ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass objectStreamClass = super.readClassDescriptor();
        Class localClass;
        try {
            localClass = Class.forName(objectStreamClass.getName());
        }
        catch (ClassNotFoundException e) {
            this.logger.error("NoSuidInputStream", "No local class for " + objectStreamClass.getName(), e);
            return objectStreamClass;
        }
        long streamVersion = objectStreamClass.getSerialVersionUID();
        this.logger.debug("NoSuidInputStream", "Class: " + localClass.getName() + ", old: " + streamVersion);
        // lookup returns null for classes that are not Serializable, in which case the stream
        // descriptor is kept unchanged.
        ObjectStreamClass localDescriptor = ObjectStreamClass.lookup(localClass);
        if (localDescriptor != null) {
            long localVersion = localDescriptor.getSerialVersionUID();
            this.logger.debug("NoSuidInputStream", "Class: " + localClass.getName() + ", newSSID: " + localVersion + ", old: " + streamVersion);
            // With a stream id of 1 and a local id of 2, the local descriptor replaces the stream
            // one, so the field data that follows is read using the local class's field list;
            // equal ids leave the stream descriptor in place.
            if (streamVersion != localVersion) {
                StringBuffer stringBuffer = new StringBuffer("Overriding serialized class version mismatch: ").append("local serialVersionUID = ").append(localVersion).append(" stream serialVersionUID = ").append(streamVersion);
                this.logger.warn("NoSuidInputStream", stringBuffer.toString());
                objectStreamClass = localDescriptor;
            }
        }
        return objectStreamClass;
    }

}
