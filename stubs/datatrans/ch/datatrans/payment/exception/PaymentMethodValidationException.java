/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

/**
 * A payment method's configuration does not fit the transaction.
 */
public class PaymentMethodValidationException extends TransactionException {
    public PaymentMethodValidationException(String message) {
        super(message);
    }
}
