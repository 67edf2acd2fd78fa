/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

/**
 * The transaction could not be initialised (unknown mobile token, error code in the init reply).
 */
public class InitializationException extends TransactionException {
    public InitializationException(String message) {
        super(message);
    }
}
