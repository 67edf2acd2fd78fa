/*
 * Builds a new Payment on each invoke. The merchant id, currency and references come from
 * merchantInfo's current value, and the amount comes from the request's "amount" integer.
 */
package app.checkout

import functions.NoArgFunction
import payment.Payment

internal class CardInfoProvider(private val response: InitResponse) : NoArgFunction {
    /** The merchant and references of [InitResponse.merchantInfo] with the request's amount. */
    override fun invoke(): Any {
        val merchant = response.merchantInfo.value
        val amount = response.request.getInt("amount")
        return Payment(merchant.merchantId, amount, merchant.currency, merchant.refno, merchant.refno2, merchant.refno3)
    }
}
