/*
 * Builds the Swish payment view model from the given payment request, the registered transaction's
 * callback scheme, and the saved state handle the base factory supplies.
 */
package fenledor

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.datatrans.payment.api.TransactionRegistry
import payment.PaymentRequest

/**
 * Creates the [PaymentViewModel] of [SwishFragment] with the transaction model it needs.
 */
internal class SwishViewModelFactory(
    defaultArgs: Bundle?,
    owner: SwishFragment,
    private val settlement: PaymentRequest
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any requested class that PaymentViewModel can't be assigned to fails with
        // IllegalStateException, so the unchecked cast below holds.
        check(modelClass.isAssignableFrom(PaymentViewModel::class.java))
        // url is null when no transaction is registered or it has no options.
        return PaymentViewModel(
            settlement = settlement,
            url = TransactionRegistry.getTransaction()?.options?.appCallbackScheme,
            handle = handle
        ) as T
    }
}
