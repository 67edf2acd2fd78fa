/*
 * Writes the XML content of each option section that is set into the builder: primary first, then
 * secondary, then extra.
 */
package app.datatrans.xml

import functions.OneArgFunction
import payment.PaymentOptions

class OptionsElement(
    val options: PaymentOptions
) : OneArgFunction {

    // Writes the content of every option section that is set
    override fun invoke(builder: Any) {
        val b = builder as XmlBuilder2
        // The !! after each null check expects the section to stay set between the check and the
        // read.
        if (options.primarySection != null) {
            XmlContent.write(b, options.primarySection!!.xmlContent())
        }
        if (options.secondarySection != null) {
            XmlContent.write(b, options.secondarySection!!.xmlContent())
        }
        if (options.extraSection != null) {
            XmlContent.write(b, options.extraSection!!.xmlContent)
        }
    }
}
