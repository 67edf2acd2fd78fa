/*
 * Writes an aliasCCService element at version 1 whose children come from AliasCcBodyBuilder, so it
 * can be passed as the block of any XmlBuilder2 element call.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card

internal class AliasCcServiceBuilder(private val merchantId: String,
                                     private val card: Card?,
                                     private val alias: String,
                                     private val properties: Map<String, String>,
                                     private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {

    /**
     * The nested content ends up one tab deeper than this element.
     */
    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addElement(builder, "aliasCCService", mapOf("version" to 1),
                block = AliasCcBodyBuilder(merchantId, card, alias, properties, metaInformation))
    }

}
