/*
 * Builds MerchantInfo from the request: merchantId, currency and refno are read with getString,
 * while refno2 and refno3 come through optString.
 */
package app.checkout

import functions.NoArgFunction
import payment.JsonFields
import payment.MerchantInfo

internal class MerchantInfoProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any {
        val merchantId = response.request.getString("merchantId")
        val currency = response.request.getString("currency")
        val refno = response.request.getString("refno")
        // An absent refno2 or refno3 may reach MerchantInfo as null.
        val refno2 = JsonFields.optString(response.request, "refno2")
        val refno3 = JsonFields.optString(response.request, "refno3")
        return MerchantInfo(merchantId, currency, refno, refno2, refno3)
    }
}
