/*
 * Writes a request element that PaymentMethodElementBuilder fills from the payment method, amount
 * and currency strings.
 */
package app.datatrans.xml

internal class ServiceRequestElement constructor(
    private val paymentMethod: String,
    private val amount: String,
    private val currency: String
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.args("request", child = PaymentMethodElementBuilder(paymentMethod, amount, currency))
    }
}
