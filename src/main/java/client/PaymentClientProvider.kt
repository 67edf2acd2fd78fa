/*
 * Returns PaymentSdk's payment client on every call, keeping no state itself.
 */
package client

import app.datatrans.xml.PaymentClient
import sdk.PaymentSdk

object PaymentClientProvider {
    fun get(): PaymentClient = PaymentSdk.paymentClient
}
