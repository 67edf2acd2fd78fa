/*
 * Wraps the registration content in a StartRegistrationRequest root element, and
 * StartRegistrationBody writes the children from the alias request, metadata and merchant
 * properties.
 */
package app.datatrans.xml

import payment.MerchantInfo

internal class StartRegistrationElement(
    val aliasRequest: MerchantInfo,
    val metaInformation: Map<String, String>,
    val merchantProperties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "StartRegistrationRequest",
            children = StartRegistrationBody(aliasRequest, metaInformation, merchantProperties)
        )
    }

}
