/*
 * Builds KlarnaViewModel instances for a ViewModelProvider, passing each one the same
 * PaymentRequest.
 */
package payment.klarna

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

internal class KlarnaViewModelFactory(private val transactionModel: PaymentRequest) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other requested class fails here with IllegalStateException, so the unchecked cast
        // below is reached only for KlarnaViewModel.
        check(modelClass.isAssignableFrom(KlarnaViewModel::class.java))
        @Suppress("UNCHECKED_CAST")
        return KlarnaViewModel(transactionModel) as T
    }
}
