/*
 * Declares a payment method type together with a suspending check of its availability.
 */
package xd

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * A payment method whose availability on this device is checked before the sheet offers it.
 */
interface PaymentMethod {
    val paymentMethodType: PaymentMethodType

    suspend fun isAvailable(): Boolean
}
