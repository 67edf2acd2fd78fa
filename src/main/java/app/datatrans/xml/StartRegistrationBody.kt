/*
 * Writes a start-registration request into an XmlBuilder2 when invoked as a function. The merchant
 * id, currency and refno go in first as text elements, then the meta-information entries, then the
 * merchant properties. Children appear in that call order.
 */
package app.datatrans.xml

import payment.MerchantInfo

/**
 * The start-registration request's fields: merchant, currency and reference of the registration,
 * the meta information and the merchant's properties.
 */
internal class StartRegistrationBody(
    private val aliasRequest: MerchantInfo,
    private val metaInformation: Map<String, String>,
    private val merchantProperties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addTextElement("merchantId", aliasRequest.merchantId)
        builder.addTextElement("currency", aliasRequest.currency)
        builder.addTextElement("refno", aliasRequest.refno)
        builder.addEntries(metaInformation)
        builder.addProperties(merchantProperties)
    }
}
