/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls. No payment is
 * processed: TransactionRegistry.startTransaction reports every transaction as cancelled, unless a
 * test has set a result with TransactionRegistry.setNextResult.
 */
package ch.datatrans.payment.api;

import android.app.Activity;

import ch.datatrans.payment.exception.TransactionException;

public class TransactionRegistry {

    /** The result the next transaction reports; null reports it as cancelled. */
    private static Object nextResult;

    /**
     * For tests: the next startTransaction reports this success (then the result is used up).
     */
    public static void setNextResult(TransactionSuccess success) {
        nextResult = success;
    }

    /**
     * For tests: the next startTransaction reports this error (then the result is used up).
     */
    public static void setNextResult(TransactionException error) {
        nextResult = error;
    }

    /**
     * Reports the outcome to the transaction's listener: the result a test set, else a cancel,
     * since no payment sheet exists here.
     */
    public void startTransaction(Activity activity, Transaction transaction) {
        Object result = nextResult;
        nextResult = null;
        TransactionListener listener = transaction.getListener();
        if (listener == null) {
            return;
        }
        if (result instanceof TransactionSuccess) {
            listener.onTransactionSuccess((TransactionSuccess) result);
        } else if (result instanceof TransactionException) {
            listener.onTransactionError((TransactionException) result);
        } else {
            listener.onTransactionCancel(transaction.getMobileToken());
        }
    }
}
