/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public class TransactionException extends Exception {
    private final PaymentMethodType paymentMethodType;
    private final String transactionId;

    public TransactionException(String message) {
        this(message, null, null, null);
    }

    public TransactionException(String message, Throwable cause, PaymentMethodType paymentMethodType,
                                String transactionId) {
        super(message, cause);
        this.paymentMethodType = paymentMethodType;
        this.transactionId = transactionId;
    }

    /** The payment method the failure concerns, or null. */
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    /** The payment server's transaction id, or null. */
    public String getTransactionId() {
        return transactionId;
    }
}
