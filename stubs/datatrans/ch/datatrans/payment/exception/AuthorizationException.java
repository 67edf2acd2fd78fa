/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * The authorization of the payment failed.
 */
public class AuthorizationException extends TransactionException {
    public AuthorizationException(Exception cause, PaymentMethodType paymentMethodType, String transactionId) {
        super(cause == null ? null : cause.getMessage(), cause, paymentMethodType, transactionId);
    }
}
