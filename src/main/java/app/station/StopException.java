/*
 * A checked exception with no message or cause; only its type carries meaning.
 */
package app.station;

/**
 * Thrown when a station is missing.
 */
public class StopException extends Exception {
    public StopException() {
    }
}
