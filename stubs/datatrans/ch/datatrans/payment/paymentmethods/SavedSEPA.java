/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A saved direct-debit (SEPA) account, with its bank code when known.
 */
public class SavedSEPA extends SavedPaymentMethod {
    private final String bankCode;

    public SavedSEPA(String alias, String bankCode) {
        super(PaymentMethodType.fromIdentifier("ELV"), alias);
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }
}
