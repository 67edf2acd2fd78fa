/*
 * Writes the merchant id, a currency fixed to CHF whatever the input, and the transaction id, then
 * the metadata entries and the merchant properties.
 */
package app.datatrans.xml

import payment.MerchantInfo

internal class MerchantIdElement(
    val aliasRequest: MerchantInfo,
    val transactionId: String,
    val metaInformation: Map<String, String>,
    val merchantProperties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addTextElement("merchantId", aliasRequest.merchantId)
        builder.addTextElement("currency", "CHF")
        builder.addTextElement("transactionId", transactionId)
        builder.addEntries(metaInformation)
        builder.addProperties(merchantProperties)
    }
}
