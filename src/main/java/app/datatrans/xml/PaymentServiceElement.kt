/*
 * Root of a cancel request: a paymentService element with the string version attribute "1" that
 * wraps PaymentServiceBodyElement, which adds the body.
 */
package app.datatrans.xml

import cancelservice.CancelServiceRequest

internal class PaymentServiceElement(val merchantData: CancelServiceRequest, val properties: Map<String, String>) :
    (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "paymentService",
            attributes = mapOf("version" to "1"),
            children = PaymentServiceBodyElement(merchantData, properties)
        )
    }
}
