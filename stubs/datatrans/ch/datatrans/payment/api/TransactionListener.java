/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.api;

import ch.datatrans.payment.exception.TransactionException;

public interface TransactionListener {
    void onTransactionSuccess(TransactionSuccess result);

    void onTransactionError(TransactionException exception);

    void onTransactionCancel(String transactionId);
}
