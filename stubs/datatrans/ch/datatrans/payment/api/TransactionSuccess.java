/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.api;

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod;

public class TransactionSuccess {
    private final SavedPaymentMethod savedPaymentMethod;

    public TransactionSuccess(SavedPaymentMethod savedPaymentMethod) {
        this.savedPaymentMethod = savedPaymentMethod;
    }

    /**
     * The method the transaction saved, or null when it saved none.
     */
    public SavedPaymentMethod getSavedPaymentMethod() {
        return savedPaymentMethod;
    }
}
