/*
 * Carries a saved PostFinance payment alias: alias and provider code go to AliasPaymentMethodData,
 * and only the masked card number is kept here.
 */
package com.albedor.android.wemlin.tickets.service.payment.model;

public class AliasPaymentMethodPostFinanceData extends AliasPaymentMethodData {

    private final String maskedCardNumber;

    public AliasPaymentMethodPostFinanceData(String alias, String paymentProviderCode, String maskedCardNumber) {
        super(alias, paymentProviderCode);
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
