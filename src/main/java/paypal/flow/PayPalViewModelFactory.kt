/*
 * Creates PayPalViewModel instances holding the given transaction model; asking for a class
 * PayPalViewModel can't be assigned to fails check with IllegalStateException.
 */
package paypal.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest as TransactionModel

class PayPalViewModelFactory(val transactionModel: TransactionModel) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    check(modelClass.isAssignableFrom(PayPalViewModel::class.java))
    @Suppress("UNCHECKED_CAST")
    return PayPalViewModel(transactionModel) as T
  }
}
