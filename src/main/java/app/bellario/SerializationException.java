/*
 * Wraps the cause of a serialization failure with a tag; this package passes the object being
 * written, or null when reading.
 */
package app.bellario;

import app.errors.TaggedException;

public class SerializationException extends TaggedException {

        private static final long serialVersionUID = 5888986060683945808L;

        public SerializationException(Throwable cause, Object tag) {
                super(cause, tag);
        }
}
