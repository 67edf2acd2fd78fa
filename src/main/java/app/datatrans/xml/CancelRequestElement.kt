/*
 * Writes a cancel request element. refno2 and refno3 are written only when they are non-null. Then
 * come the amount, the currency, the uppTransactionId, the fixed reqtype DOA and the meta
 * information as properties.
 */
package app.datatrans.xml

import cancelservice.CancelServiceRequest

internal class CancelRequestElement(
    private val cancelRequest: CancelServiceRequest,
    private val metaInformation: Map<String, String>
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.args("request") {
            cancelRequest.refno2?.let {
                textElement("refno2", it)
            }

            cancelRequest.refno3?.let {
                textElement("refno3", it)
            }

            // The amount is written through args with no attributes, using its toString text as
            // the element content.
            args("amount", null, text = cancelRequest.amount.toString())

            textElement("currency", cancelRequest.currency)

            textElement("uppTransactionId", cancelRequest.transactionId)

            textElement("reqtype", "DOA")

            XmlHelpers.addProperties(this, metaInformation)
        }
    }
}
