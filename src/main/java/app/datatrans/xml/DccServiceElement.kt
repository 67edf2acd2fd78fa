/*
 * Emits a dccService element with version attribute 1 whose children come from DccServiceBody,
 * which receives the nullable amount and currency as given.
 */
package app.datatrans.xml

internal class DccServiceElement(
    val dccMerchantId: String,
    val dccPaymentMethod: String,
    val dccAmount: String?,
    val dccCurrency: String?,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "dccService",
            mapOf("version" to 1),
            children = DccServiceBody(dccMerchantId, dccPaymentMethod, dccAmount, dccCurrency)
        )
    }

}
