/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

public class SavedPaymentMethod {
    private final PaymentMethodType type;
    private final String alias;

    public SavedPaymentMethod(PaymentMethodType type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    /** The method an alias request names: its single "paymentmethod" with its "aliasCC". */
    public static SavedPaymentMethod create(String requestJson) {
        json.JsonMap request = new json.JsonMap(requestJson);
        PaymentMethodType type = PaymentMethodType.fromIdentifier(request.getJsonArray("paymentmethod").getString(0));
        return new SavedPaymentMethod(type, request.getString("aliasCC"));
    }

    public PaymentMethodType getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    /** The title a list of saved methods shows: here the method type's identifier. */
    public String getDisplayTitle(android.content.Context context) {
        return type.getIdentifier();
    }

    /** The logo a list of saved methods shows: the method type's. */
    public int getLogo(android.content.Context context) {
        return type.getLogo();
    }

    /** What a list of saved methods announces: its title. */
    public String getAccessibilityTitle(android.content.Context context) {
        return getDisplayTitle(context);
    }
}
