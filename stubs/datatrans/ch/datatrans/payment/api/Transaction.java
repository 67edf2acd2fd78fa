/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.api;

import java.util.ArrayList;
import java.util.List;

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod;

public class Transaction {
    private final String mobileToken;
    private final List<SavedPaymentMethod> savedPaymentMethods = new ArrayList<>();
    private TransactionListener listener;
    private TransactionOptions options = new TransactionOptions();

    public Transaction(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public Transaction(String mobileToken, SavedPaymentMethod savedPaymentMethod) {
        this(mobileToken);
        savedPaymentMethods.add(savedPaymentMethod);
    }

    public Transaction(String mobileToken, List<SavedPaymentMethod> savedPaymentMethods) {
        this(mobileToken);
        this.savedPaymentMethods.addAll(savedPaymentMethods);
    }

    public String getMobileToken() {
        return mobileToken;
    }

    public List<SavedPaymentMethod> getSavedPaymentMethods() {
        return savedPaymentMethods;
    }

    public TransactionListener getListener() {
        return listener;
    }

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    public TransactionOptions getOptions() {
        return options;
    }

    public void setOptions(TransactionOptions options) {
        this.options = options;
    }
}
