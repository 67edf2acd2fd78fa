/*
 * Saved-state factory that builds a ServiceRequestBody from one fixed PaymentRequest plus the
 * SavedStateHandle the framework supplies for the fragment owner.
 */
package app.mobilepay

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import payment.PaymentRequest

internal class TransactionViewModelFactory(
    defaultArgs: Bundle?,
    owner: MobilePayFragment,
    private val transactionModel: PaymentRequest,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Fails with IllegalStateException unless the requested class is ServiceRequestBody or a
        // supertype of it, which keeps the unchecked cast below valid.
        check(modelClass.isAssignableFrom(ServiceRequestBody::class.java))

        return ServiceRequestBody(transactionModel, handle) as T
    }
}
