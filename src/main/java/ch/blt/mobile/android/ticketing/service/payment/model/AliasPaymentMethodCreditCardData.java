/*
 * Holds the display details of a credit card saved under a payment alias. The alias and type go to
 * AliasPaymentMethodData, while this class keeps the masked number, expiry year and month, and
 * holder name, none of which can change after construction.
 */
package ch.blt.mobile.android.ticketing.service.payment.model;

public class AliasPaymentMethodCreditCardData extends AliasPaymentMethodData {
    private final String maskedCardNumber;
    private final int expiryDateYear;
    private final int expiryDateMonth;
    private final String cardHolder;

    public AliasPaymentMethodCreditCardData(final String alias, final String type, final String maskedCardNumber, final int expiryDateYear,
                                            final int expiryDateMonth, final String cardHolder) {
        super(alias, type);
        this.maskedCardNumber = maskedCardNumber;
        // Expiry year and month are separate ints taken with no range check, so any date built
        // from them must combine both fields.
        this.expiryDateYear = expiryDateYear;
        this.expiryDateMonth = expiryDateMonth;
        this.cardHolder = cardHolder;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public int getExpiryDateMonth() {
        return expiryDateMonth;
    }

    public int getExpiryDateYear() {
        return expiryDateYear;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
