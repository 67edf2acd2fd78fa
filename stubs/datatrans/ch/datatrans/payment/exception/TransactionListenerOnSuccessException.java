/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

/**
 * Wraps an exception thrown by the app's TransactionListener.onTransactionSuccess.
 */
public class TransactionListenerOnSuccessException extends RuntimeException {
    public TransactionListenerOnSuccessException(Throwable cause) {
        super(cause);
    }
}
