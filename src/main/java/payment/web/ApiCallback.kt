/*
 * Wallet screen models must implement this, since WalletViewModel.bindViewModel casts them to it.
 */
package payment.web

import ch.datatrans.payment.exception.BackendException

/**
 * Receives what the web payment page ended with: its success parameters, an error, or a cancel.
 */
interface ApiCallback {
    fun onCancel()

    fun onError(e: BackendException)

    fun onEvent(getMetadataId: String?, parameters: Map<*, *>)
}
