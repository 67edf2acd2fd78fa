/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * A failure not caused by the payer (no payment method, malformed reply, unexpected state).
 */
public class TechnicalException extends TransactionException {
    public TechnicalException(String message) {
        super(message);
    }

    public TechnicalException(String message, Throwable cause) {
        this(message, cause, null, null);
    }

    public TechnicalException(String message, Throwable cause, PaymentMethodType paymentMethodType,
                              String transactionId) {
        super(message, cause, paymentMethodType, transactionId);
    }
}
