/*
 * Emits an alias element through XmlBuilder2 and hands its contents to a CardRequestElement built
 * from the same four constructor values.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card

class AliasBlock(
    private val card: Card,
    private val alias: String,
    private val metaInfo: Map<String, String>,
    private val params: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) =
        builder.elem("alias", block = CardRequestElement(card, alias, metaInfo, params))
}
