/*
 * Holds the payment sheet's method-selection state. The transaction model is not stored here: it
 * is read from and written to TransactionRegistry, so every user of the registry sees the same
 * value. Starting emits the registry's current model on startEvents; having no transaction emits
 * null on cancelEvents.
 */
package app.payment2

import androidx.lifecycle.ViewModel
import app.common.SingleEventLiveData
import ch.datatrans.payment.api.TransactionRegistry
import payment.PaymentRequest

/**
 * The sheet's method choice: the transaction's model, which list the sheet shows, and the start
 * of the chosen method.
 */
class SelectionViewModel : ViewModel() {

    /** The registered transaction's model; the method lists hand back their chosen copy. */
    var transactionModel: PaymentRequest
        get() = TransactionRegistry.transactionModel
        set(value) { TransactionRegistry.transactionModel = value }

    /** Whether the payer has to choose the method in the list. */
    var selectionRequired = false

    /** The list the sheet shows: new methods or the saved ones. */
    val navigation = SingleEventLiveData<PaymentMethodKind>()

    /** The model whose chosen method (or saved method) the sheet starts. */
    val startEvents = SingleEventLiveData<PaymentRequest>()

    /** The payer cancelled the method choice. */
    val cancelEvents = SingleEventLiveData<Unit?>()

    /**
     * Reads the registry at call time, so a copy set through transactionModel beforehand is the
     * one started.
     */
    fun startTransaction() {
        startEvents.value = transactionModel
    }

    /**
     * Same as startTransaction.
     */
    fun startWithSelected() = startTransaction()

    /** Without a transaction to start, the choice ends as cancelled. */
    fun showNoTransaction() {
        cancelEvents.value = null
    }
}
