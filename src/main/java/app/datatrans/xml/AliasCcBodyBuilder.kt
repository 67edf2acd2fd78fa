/*
 * When invoked with an XmlBuilder2, it writes one body element carrying merchantId and passes the
 * card, alias, meta information and properties to AliasBlock in that order. The two maps go in the
 * reverse of the constructor's order. card must be non-null at invoke time, or !! throws.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card

/** The body of the alias request: the merchant as attribute, the card's alias block inside. */
internal class AliasCcBodyBuilder(private val merchantId: String,
                                  private val card: Card?,
                                  private val alias: String,
                                  private val properties: Map<String, String>,
                                  private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        builder.elem("body", mapOf("merchantId" to merchantId),
                block = AliasBlock(card!!, alias, metaInformation, properties))
    }
}
