/*
 * Gives screens the PaymentClient held by PaymentSdk, reading it anew on each call.
 */
package di

import app.datatrans.xml.PaymentClient
import sdk.PaymentSdk

/** Hands out the SDK's shared services. */
object ServiceLocator {
    fun paymentClient(): PaymentClient = PaymentSdk.paymentClient
}
