/*
 * One PaymentClient, created on first access to PaymentSdk and shared after that.
 */
package sdk

import app.datatrans.xml.PaymentClient

/** The SDK's single payment client. */
object PaymentSdk {
    val paymentClient = PaymentClient()
}
