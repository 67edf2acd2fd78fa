/*
 * Signs the merchant id and card number, then posts an alias request as text/xml to
 * XML_AliasGateway.jsp. AliasCcServiceBuilder puts the signature into the body together with the
 * meta information and merchant properties. The reply's aliasCC and maskedCC, plus an optional
 * uppTransactionId, form the CardAliasResult. Error tags in the reply raise BackendException, and
 * other failures become XmlNodeException.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.Card
import result.CardAliasResult
import util.toHex

/**
 * Requests an alias for a card from the alias gateway.
 */
internal class CardAliasCall(
    private val gateway: HttpGateway,
    private val merchantId: String,
    private val card: Card,
    private val merchantProperties: LinkedHashMap<String, String>
) : () -> CardAliasResult {

    override fun invoke(): CardAliasResult {
        val xmlRequestUrl = gateway.endpoints.resolve("XML_AliasGateway.jsp")
        val metaInformation = gateway.metaInformation()

        // The HMAC input is the two values joined with no separator. Merchant "M1" with number
        // "4111" signs "M14111", so swapping the parts changes the hex signature.
        val signature =
            HmacSigner.sign("$merchantId${card.number}", XmlHelpers.signingKey).toHex()
        val xmlRequest =
            XmlBuilder.build(
                AliasCcServiceBuilder(
                    merchantId, card, signature,
                    metaInformation, merchantProperties
                )
            )

        val xmlResponse = gateway.send(xmlRequestUrl, xmlRequest, "text/xml")

        try {
            val errorCode = Xml.readTag(xmlResponse, "errorCode", true)
            val acqErrorCode = Xml.readTag(xmlResponse, "acqErrorCode", true)
            val errorMessage = Xml.readTag(xmlResponse, "errorMessage", true)
            val errorDetail = Xml.readTag(xmlResponse, "errorDetail", true)
            val backendTransactionId = Xml.readTag(xmlResponse, "uppTransactionId", true)
            // The same error rule as the other calls applies: any of the three tags fails the
            // call, and -1 stands in for a missing errorCode.
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                val properties = LinkedHashMap<String, String>()
                if (acqErrorCode != null) {
                    properties["acqErrorCode"] = acqErrorCode
                }
                throw BackendException(
                    errorMessage, errorDetail,
                    errorCode?.toInt() ?: -1, backendTransactionId,
                    properties
                )
            }

            // aliasCC and maskedCC are required through !!, so a missing one ends up as
            // XmlNodeException. uppTransactionId may be null in the result.
            return CardAliasResult(
                Xml.readTag(xmlResponse, "aliasCC", false)!!, Xml.readTag(xmlResponse, "maskedCC", false)!!,
                Xml.readTag(xmlResponse, "uppTransactionId", true)
            )
        } catch (e: BackendException) {
            throw e
        } catch (e: XmlNodeException) {
            throw e
        } catch (e: Exception) {
            throw XmlNodeException("The card alias response cannot be parsed.", e)
        }
    }
}
