/*
 * ViewModelProvider factory building GooglePayViewModel from the PaymentRequest given at
 * construction.
 */
package app.googlepay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

internal class TransactionViewModelFactory(private val transactionModel: PaymentRequest) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalStateException unless the requested class is GooglePayViewModel or a
        // supertype of it.
        check(modelClass.isAssignableFrom(GooglePayViewModel::class.java))
        return GooglePayViewModel(this.transactionModel) as T
    }
}
