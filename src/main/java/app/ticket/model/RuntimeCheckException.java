/*
 * An unchecked exception that carries only a message and no cause.
 */
package app.ticket.model;

/**
 * Thrown when a runtime check fails.
 */
public class RuntimeCheckException extends RuntimeException {

    public RuntimeCheckException(String message) {
        super(message);
    }
}
