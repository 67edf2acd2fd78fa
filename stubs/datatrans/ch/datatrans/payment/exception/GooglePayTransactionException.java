/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * The Google Pay sheet failed.
 */
public class GooglePayTransactionException extends TransactionException {
    public GooglePayTransactionException(String message) {
        super(message, null, PaymentMethodType.GOOGLE_PAY, null);
    }
}
