/*
 * Writes a body carrying merchantId and a request with pmethod. amount and currency are each left
 * out when null, so the request can ask about the method alone.
 */
package app.datatrans.xml

/** The DCC request body: the merchant as attribute; payment method, amount and currency asked about. */
internal class DccServiceBody(
    private val merchantId: String,
    private val paymentMethod: String,
    private val amount: String?,
    private val currency: String?,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.elem("body", mapOf("merchantId" to merchantId)) { body ->
            body.elem("request") { request ->
                request.text("pmethod", paymentMethod)
                amount?.let { request.text("amount", it) }
                currency?.let { request.text("currency", it) }
            }
        }
    }
}
