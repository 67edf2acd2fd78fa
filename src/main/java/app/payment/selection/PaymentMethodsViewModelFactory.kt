/*
 * Creates the selection view model around the given transaction model and refuses any other
 * requested class.
 */
package app.payment.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

/**
 * Factory for [PaymentMethodsViewModel] bound to the given [PaymentRequest].
 */
internal class PaymentMethodsViewModelFactory(
    val transactionModel: PaymentRequest,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalStateException unless the requested class accepts a
        // PaymentMethodsViewModel, which keeps the cast below valid.
        check(modelClass.isAssignableFrom(PaymentMethodsViewModel::class.java))
        return PaymentMethodsViewModel(transactionModel) as T
    }
}
