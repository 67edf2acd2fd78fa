/*
 * Writes the payment fields of a request in a fixed order: refno first, then the wallet data for
 * Google Pay or Samsung Pay, then refno2, refno3 and any extra properties.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment

internal class PaymentElementBuilder(private val payment: Payment,
                                     private val paymentMethodType: PaymentMethodType,
                                     private val payData: String,
                                     private val properties: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addTextElement(builder, "refno", payment.refno)

        when (paymentMethodType) {
            PaymentMethodType.GOOGLE_PAY -> {
                // The Google Pay token is sent unescaped inside a CDATA section
                XmlBuilder2.addTextElement(builder, "googlePayData", "<![CDATA[$payData]]>", false)
                // Only Google Pay adds amount and currency here; every other type writes no wallet
                // fields.
                XmlBuilder2.addElement(builder, "amount", null, payment.amount.toString())
                XmlBuilder2.addTextElement(builder, "currency", payment.currency)
            }
            PaymentMethodType.SAMSUNG_PAY -> {
                XmlBuilder2.addTextElement(builder, "samsungPayData", payData)
            }
            else -> { }
        }

        // description and extraData are written as refno2 and refno3, and each is skipped when
        // null.
        builder.writeRefFields(payment.description, payment.extraData)
        builder.writeExtras(properties)
    }

}
