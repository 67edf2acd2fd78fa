/*
 * Writes one transaction element keyed by the cancel request's refno and passes its content to
 * CancelRequestElement with the same request and properties.
 */
package app.datatrans.xml

import cancelservice.CancelServiceRequest

/** The transaction (by reference number) of a cancel request, with its request element inside. */
internal class MerchantDataElement(
    private val merchantData: CancelServiceRequest,
    private val properties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement("transaction", mapOf("refno" to merchantData.refno),
            children = CancelRequestElement(merchantData, properties))
    }
}
