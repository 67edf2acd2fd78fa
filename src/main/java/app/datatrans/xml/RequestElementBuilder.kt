/*
 * Writes the request element; RequestContentBuilder produces its children from the options,
 * payment, optional method type, optional data and meta information.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

internal class RequestElementBuilder(private val options: PaymentOptions,
                                     private val payment: Payment,
                                     private val paymentMethodType: PaymentMethodType?,
                                     private val data: Any?,
                                     private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        // With no attributes and empty text, the element holds only those children, each indented
        // one tab deeper.
        XmlBuilder2.addElement(builder, "request",
                block = RequestContentBuilder(options, payment, paymentMethodType, data, metaInformation))
    }

}
