/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls. No payment is
 * processed: TransactionRegistry.startTransaction reports every transaction as cancelled, unless a
 * test has set a result with TransactionRegistry.setNextResult.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A payment method type, known by its identifier. Identifiers other than REKA's are kept as given.
 */
public final class PaymentMethodType {
    public static final PaymentMethodType REKA = new PaymentMethodType("REK");

    private final String identifier;

    private PaymentMethodType(String identifier) {
        this.identifier = identifier;
    }

    public static PaymentMethodType fromIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }
        return REKA.identifier.equals(identifier) ? REKA : new PaymentMethodType(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentMethodType && ((PaymentMethodType) o).identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }
}
