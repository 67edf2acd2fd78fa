/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * The app a payment method needs is not installed; the message names the method.
 */
public class AppNotInstalledException extends TransactionException {
    public AppNotInstalledException(String title, PaymentMethodType paymentMethodType) {
        super(title, null, paymentMethodType, null);
    }
}
