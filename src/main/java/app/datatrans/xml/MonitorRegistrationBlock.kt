/*
 * Wraps a MerchantIdElement, built from merchant info, merchant id and both parameter maps, inside
 * a MonitorRegistrationRequest element of an XmlBuilder2.
 */
package app.datatrans.xml

import payment.MerchantInfo

class MonitorRegistrationBlock(
    private val registration: MerchantInfo,
    private val merchantId: String,
    private val params: Map<String, String>,
    private val extraParams: Map<String, String>,
) : (XmlBuilder2) ->Unit {
    override fun invoke(builder: XmlBuilder2) = builder.elem(
        "MonitorRegistrationRequest",
        block = MerchantIdElement(registration, merchantId, params, extraParams)
    )
}
