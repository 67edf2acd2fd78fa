/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A payment method type, known by its identifier (here the constant's name). Identifiers other than
 * REKA's are kept as given.
 */
public final class PaymentMethodType {
    public static final PaymentMethodType REKA = new PaymentMethodType("REKA");
    public static final PaymentMethodType VISA = new PaymentMethodType("VISA");
    public static final PaymentMethodType MASTER_CARD = new PaymentMethodType("MASTER_CARD");
    public static final PaymentMethodType AMERICAN_EXPRESS = new PaymentMethodType("AMERICAN_EXPRESS");
    public static final PaymentMethodType JCB = new PaymentMethodType("JCB");
    public static final PaymentMethodType DISCOVER = new PaymentMethodType("DISCOVER");
    public static final PaymentMethodType TWINT = new PaymentMethodType("TWINT");
    public static final PaymentMethodType GOOGLE_PAY = new PaymentMethodType("GOOGLE_PAY");
    public static final PaymentMethodType SAMSUNG_PAY = new PaymentMethodType("SAMSUNG_PAY");
    public static final PaymentMethodType KLARNA = new PaymentMethodType("KLARNA");
    public static final PaymentMethodType PAY_PAL = new PaymentMethodType("PAY_PAL");
    public static final PaymentMethodType POST_FINANCE = new PaymentMethodType("POST_FINANCE");
    public static final PaymentMethodType BONCARD = new PaymentMethodType("BONCARD");
    public static final PaymentMethodType HALF_FARE_PLUS = new PaymentMethodType("HALF_FARE_PLUS");
    public static final PaymentMethodType SWISH = new PaymentMethodType("SWISH");
    public static final PaymentMethodType MOBILE_PAY = new PaymentMethodType("MOBILE_PAY");

    /** Whether the SDK module of the type is in the app: every module is built in here. */
    public final kotlin.jvm.functions.Function0<Boolean> isModuleAvailable = () -> true;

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

    /** The card brands, entered in the card form. */
    public boolean isCreditCard() {
        return equals(VISA) || equals(MASTER_CARD) || equals(AMERICAN_EXPRESS) || equals(JCB) || equals(DISCOVER);
    }

    /** Whether the method is charged with a stand-in alias; the stand-in knows of no such method. */
    public boolean getUsesFakeAlias() {
        return false;
    }

    /** Digits of the card verification value: four for American Express, else three. */
    public int getCvvLength() {
        return AMERICAN_EXPRESS.identifier.equals(identifier) ? 4 : 3;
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

    /** The type's name for the payer. */
    public app.common.ErrorMessage getTitle() {
        return new app.common.PlainText(identifier);
    }

    /** The web page width the type's payment page needs; none is set. */
    public Integer getViewPortWidth() {
        return null;
    }

    public boolean getViewPortAdjustment() {
        return false;
    }
}
