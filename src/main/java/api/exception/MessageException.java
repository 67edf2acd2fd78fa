/*
 * An unchecked exception that holds only a message, so callers need not declare it.
 */
package api.exception;

/**
 * Carries the message of a failed backend reply; the text can be shown to the user.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
