/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

public class SavedReka extends SavedCard {
    public SavedReka(String alias, CardExpiryDate cardExpiryDate, String maskedCardNumber) {
        super(PaymentMethodType.REKA, alias, cardExpiryDate, maskedCardNumber, null);
    }
}
