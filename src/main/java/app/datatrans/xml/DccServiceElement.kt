package app.datatrans.xml

internal class DccServiceElement(
    val dccAmount: String,
    val dccCurrency: String,
    val dccCardNumber: String,
    val dccMerchantId: String,
) : (XmlBuilder2) -> Unit {
    /**
     * Root dccService element, with the version attribute fixed at 1.
     */
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "dccService",
            mapOf("version" to 1),
            children = DccServiceBody(dccAmount, dccCurrency, dccCardNumber, dccMerchantId)
        )
    }

}
