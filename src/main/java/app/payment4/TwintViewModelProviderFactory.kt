/*
 * Creates TwintViewModel instances bound to one PaymentRequest when a ViewModelProvider asks.
 */
package app.payment4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

internal class TwintViewModelProviderFactory(private val transactionModel: PaymentRequest) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // check throws IllegalStateException when the requested class cannot hold a
        // TwintViewModel.
        check(modelClass.isAssignableFrom(TwintViewModel::class.java))
        // The cast holds after the check, since T is then a supertype of TwintViewModel.
        @Suppress("UNCHECKED_CAST")
        return TwintViewModel(transactionModel) as T
    }
}
