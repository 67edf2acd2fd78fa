/*
 * Writes a body element with a merchantId attribute, whose children are written by an AliasBlock
 * built from the card, reference number and both field maps.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card
import functions.OneArgFunction

class BodyElement(
    val merchantId: String,
    val card: Card,
    val refNo: String,
    val inputFields: Map<String, String>,
    val customerData: Map<String, String>
) : OneArgFunction {

    override fun invoke(builder: Any) {
        (builder as XmlBuilder2).addElement(
            "body",
            mapOf(Pair("merchantId", merchantId)),
            null,
            AliasBlock(card, refNo, inputFields, customerData)
        )
    }
}
