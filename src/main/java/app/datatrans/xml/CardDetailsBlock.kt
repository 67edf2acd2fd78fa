/*
 * Writes card number, formatted expiry month and year, and the alias as iSign text elements, then
 * the params and extraParams maps, in that fixed order.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.Card

class CardDetailsBlock(
    private val card: Card,
    private val alias: String,
    private val params: Map<String, String>,
    private val extraParams: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.text("cardno", card.number)
        builder.text("expm", card.expiryDate.formattedMonth)
        builder.text("expy", card.expiryDate.formattedYear)
        builder.text("iSign", alias)
        builder.params(params)
        builder.extraParams(extraParams)
    }
}
