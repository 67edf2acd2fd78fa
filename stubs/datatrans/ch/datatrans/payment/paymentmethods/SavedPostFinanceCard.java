/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A saved PostFinance card; its expiry date may be null.
 */
public class SavedPostFinanceCard extends SavedCard {
    public SavedPostFinanceCard(String alias, CardExpiryDate cardExpiryDate, String maskedCardNumber) {
        super(PaymentMethodType.POST_FINANCE, alias, cardExpiryDate, maskedCardNumber, null);
    }
}
