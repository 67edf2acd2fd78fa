/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * The payer's authentication with the payment method failed.
 */
public class AuthenticationException extends TransactionException {
    public AuthenticationException(Exception cause, PaymentMethodType paymentMethodType, String transactionId) {
        super(cause == null ? null : cause.getMessage(), cause, paymentMethodType, transactionId);
    }

    public AuthenticationException(Exception cause, PaymentMethodType paymentMethodType, String transactionId,
                                   String message) {
        super(message, cause, paymentMethodType, transactionId);
    }

    public AuthenticationException(Exception cause, PaymentMethodType paymentMethodType, String transactionId,
                                   String message, String details) {
        super(details == null ? message : message + ": " + details, cause, paymentMethodType, transactionId);
    }
}
