/*
 * Gives ViewModelProvider a TransactionViewModel bound to the given application and
 * PaymentRequest, so the ViewModel can take constructor arguments.
 */
package app.checkout

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

/**
 * [TransactionViewModel] factory.
 *
 * @property application application
 * @property transactionModel transaction model
 */
class TransactionViewModelFactory(
    private val application: Application,
    private val transactionModel: PaymentRequest
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // check throws IllegalStateException unless the requested class can hold a
        // TransactionViewModel, so the unchecked cast below is reached only for compatible types.
        check(modelClass.isAssignableFrom(TransactionViewModel::class.java))
        return TransactionViewModel(application, transactionModel) as T
    }
}
