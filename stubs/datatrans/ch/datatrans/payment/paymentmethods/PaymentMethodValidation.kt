/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods

import ch.datatrans.payment.exception.ModuleMissingException
import payment.PaymentOptions

/** Checks that the method can be used with [config]: here only that its SDK module is in the app. */
fun PaymentMethodType.validateConfigurations(config: PaymentOptions, methodSaved: Boolean) {
    if (!isModuleAvailable()) throw ModuleMissingException(this)
}
