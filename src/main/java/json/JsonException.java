/*
 * An unchecked exception for the json package; the cause constructor reuses the cause's message.
 */
package json;

/**
 * Unchecked JSON failure: malformed text, or a missing or mistyped value.
 */
public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        // cause must not be null, since getMessage is called on it.
        super(cause.getMessage(), cause);
    }
}
