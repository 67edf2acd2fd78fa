/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.exception;

/**
 * The TWINT app needed for the payment is not installed.
 */
public class TWINTNotInstalledException extends TransactionException {
    public TWINTNotInstalledException(String message) {
        super(message);
    }
}
