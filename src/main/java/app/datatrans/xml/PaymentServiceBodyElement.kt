/*
 * Produces the body element of a cancel request. The request's merchant id becomes an attribute,
 * and MerchantDataElement fills in the children from the request and the properties.
 */
package app.datatrans.xml

import cancelservice.CancelServiceRequest

internal class PaymentServiceBodyElement(
    val merchantData: CancelServiceRequest,
    val properties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "body",
            attributes = mapOf("merchantId" to merchantData.merchantId),
            children = MerchantDataElement(merchantData, properties)
        )
    }

}
