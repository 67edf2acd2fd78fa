/*
 * Carries credit card details for a saved payment alias. The alias and provider code go to
 * AliasPaymentMethodData, and this class keeps the masked number, expiry and holder as final
 * fields read through getters.
 */
package com.albedor.android.wemlin.tickets.service.payment.model;

public class AliasPaymentMethodCreditCardData extends AliasPaymentMethodData {

    private final String maskedCardNumber;
    private final int expiryDateYear;
    private final int expiryDateMonth;
    private final String cardHolder;

    /**
     * Expiry year comes before month in the argument list; neither value is range-checked here.
     */
    public AliasPaymentMethodCreditCardData(String alias, String paymentProviderCode, String maskedCardNumber, int expiryDateYear,
                                            int expiryDateMonth, String cardHolder) {
        super(alias, paymentProviderCode);
        this.maskedCardNumber = maskedCardNumber;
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
