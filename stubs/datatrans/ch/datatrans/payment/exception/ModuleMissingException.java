/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * The module (wallet library) a payment method needs is not in the app.
 */
public class ModuleMissingException extends TransactionException {
    private final PaymentMethodType paymentMethodType;

    public ModuleMissingException(PaymentMethodType paymentMethodType) {
        super("Module missing for payment method " + paymentMethodType);
        this.paymentMethodType = paymentMethodType;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }
}
