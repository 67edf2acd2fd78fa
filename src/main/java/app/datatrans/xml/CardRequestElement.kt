/*
 * Wraps the card details in a single request element and passes all four constructor values
 * unchanged to CardDetailsBlock, which writes the children.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card

class CardRequestElement(
    val card: Card,
    val transactionReference: String,
    val cardProperties: Map<String, String>,
    val requestProperties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "request",
            children = CardDetailsBlock(card, transactionReference, cardProperties, requestProperties)
        )
    }

}
