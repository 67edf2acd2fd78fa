/*
 * Builds a fresh PaymentUrls on every read, passing whether the transaction currently in
 * TransactionRegistry is a test one; with no transaction or no options, the flag is false.
 */
package config

import app.datatrans.xml.PaymentUrls
import ch.datatrans.payment.api.TransactionRegistry

/**
 * The URLs the web payment page ends on (success, error, cancel) for the running transaction:
 * the sandbox ones when it is a test.
 */
object CallbackUrlsHolder {
    val webCallbackUrls: PaymentUrls
        get() = PaymentUrls(null, TransactionRegistry.getTransaction()?.options?.isTesting == true)
}
