/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. startTransaction opens the tree's own payment sheet, which reports to the listener.
 */
package ch.datatrans.payment.api;

import android.app.Activity;
import android.content.Intent;

import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;
import payment.PaymentOptions;
import payment.PaymentRequest;

public class TransactionRegistry {

    /** The running transaction, or null. */
    private static Transaction transaction;

    /** The model the payment sheet works on for the running transaction. */
    public static PaymentRequest transactionModel;

    public static Transaction getTransaction() {
        return transaction;
    }

    public static PaymentRequest getTransactionModel() {
        return transactionModel;
    }

    /** Ends the running transaction once its result is reported. */
    public static void clear() {
        transaction = null;
    }

    /**
     * Registers the transaction and opens the payment sheet; the sheet reports the outcome to the
     * transaction's listener.
     */
    public void startTransaction(Activity activity, Transaction transaction) {
        TransactionRegistry.transaction = transaction;
        TransactionOptions options = transaction.getOptions();
        transactionModel = new PaymentRequest(transaction.getMobileToken(), transaction.getSavedPaymentMethods(),
                new PaymentOptions(options.isTesting(), options.getMerchantProperties()));
        activity.startActivity(new Intent(activity, TransactionSheetActivity.class));
    }
}
