/*
 * Writes the pmethod element and then, when given, cardno and aliasCC in that order. A null card
 * number or alias leaves its element out entirely.
 */
package app.datatrans.xml

internal class PaymentMethodElementBuilder(private val paymentMethod: String,
                                           private val cardNumber: String?,
                                           private val aliasCC: String?) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addTextElement(builder, "pmethod", paymentMethod)
        if (cardNumber != null) {
            XmlBuilder2.addTextElement(builder, "cardno", cardNumber)
        }
        if (aliasCC != null) {
            XmlBuilder2.addTextElement(builder, "aliasCC", aliasCC)
        }
    }

}
