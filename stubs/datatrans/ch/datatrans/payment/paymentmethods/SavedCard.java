/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

public class SavedCard extends SavedPaymentMethod {
    private final CardExpiryDate cardExpiryDate;
    private final String maskedCardNumber;
    private final String cardholder;

    public SavedCard(PaymentMethodType type, String alias, CardExpiryDate cardExpiryDate,
                     String maskedCardNumber, String cardholder) {
        super(type, alias);
        this.cardExpiryDate = cardExpiryDate;
        this.maskedCardNumber = maskedCardNumber;
        this.cardholder = cardholder;
    }

    public CardExpiryDate getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardholder() {
        return cardholder;
    }

    /** The masked card number, or the type's identifier when there is none. */
    @Override
    public String getDisplayTitle(android.content.Context context) {
        return maskedCardNumber != null ? maskedCardNumber : super.getDisplayTitle(context);
    }
}
