/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. No payment is
 * processed: TransactionRegistry.startTransaction reports every transaction as cancelled, unless a
 * test has set a result with TransactionRegistry.setNextResult.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A payment method type, known by its identifier. Identifiers other than REKA's are kept as given.
 */
public final class PaymentMethodType {
    public static final PaymentMethodType REKA = new PaymentMethodType("REK");
    public static final PaymentMethodType VISA = new PaymentMethodType("VIS");
    public static final PaymentMethodType MASTER_CARD = new PaymentMethodType("ECA");
    public static final PaymentMethodType AMERICAN_EXPRESS = new PaymentMethodType("AMX");
    public static final PaymentMethodType JCB = new PaymentMethodType("JCB");
    public static final PaymentMethodType DISCOVER = new PaymentMethodType("DIS");
    public static final PaymentMethodType TWINT = new PaymentMethodType("TWI");
    public static final PaymentMethodType GOOGLE_PAY = new PaymentMethodType("PAY");
    public static final PaymentMethodType SAMSUNG_PAY = new PaymentMethodType("SAM");
    public static final PaymentMethodType KLARNA = new PaymentMethodType("KLN");
    public static final PaymentMethodType PAY_PAL = new PaymentMethodType("PAP");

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

    /** Digits of the card verification value: four for American Express, else three. */
    public int getCvvLength() {
        return "AMX".equals(identifier) ? 4 : 3;
    }

    /** The logo drawable; the stand-in has one plain logo for every type. */
    public int getLogo() {
        return payment.ui.resources.R.drawable.dtpl_payment_method_logo;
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
