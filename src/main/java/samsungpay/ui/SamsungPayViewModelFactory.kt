/*
 * Builds SamsungPayViewModel with its PaymentRequest, which the default ViewModel factory cannot
 * pass.
 */
package samsungpay.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.PaymentRequest

class SamsungPayViewModelFactory(private val paymentRequest: PaymentRequest) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for an unrelated class fails with IllegalStateException instead of a wrong
        // cast.
        check(modelClass.isAssignableFrom(SamsungPayViewModel::class.java))
        @Suppress("UNCHECKED_CAST")
        return SamsungPayViewModel(paymentRequest) as T
    }
}
