/*
 * Alias payment data for this card kind; it adds only a masked card number to the alias and type
 * kept by AliasPaymentMethodData, with no expiry or holder fields.
 */
package ch.blt.mobile.android.ticketing.service.payment.model;

public class AliasPaymentMethodPostFinanceData extends AliasPaymentMethodData {
    private final String maskedCardNumber;

    public AliasPaymentMethodPostFinanceData(final String alias, final String type, final String maskedCardNumber) {
        super(alias, type);
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
