/*
 * Requests DCC data for a payment method identifier, amount and currency from XML_DccService and
 * maps the reply to a DccResult. Unlike the other calls, it adds no meta information and sets its
 * own timeouts. Error tags raise BackendException, and other parsing failures, including a
 * non-numeric dccAmount, become XmlNodeException.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import result.DccResult

internal class DccServiceCall(
    private val gateway: HttpGateway,
    private val merchantId: String,
    private val paymentMethod: PaymentMethodType,
    private val amount: String?,
    private val currency: String?
) : () -> DccResult {

    override fun invoke(): DccResult {
        val xmlRequestUrl = gateway.endpoints.resolve("XML_DccService")

        val xmlRequest = XmlBuilder.build(
            DccServiceElement(
                merchantId, paymentMethod.identifier,
                amount, currency
            )
        )

        // Both connect and read are limited to 15000 ms, so each phase blocks the caller for at
        // most about 15 seconds.
        val xmlResponse = gateway.send(
            xmlRequestUrl, xmlRequest, "text/xml",
            connectTimeout = 15000, readTimeout = 15000
        )

        try {
            val errorCode = Xml.readTag(xmlResponse, "errorCode", true)
            val acqErrorCode = Xml.readTag(xmlResponse, "acqErrorCode", true)
            val errorMessage = Xml.readTag(xmlResponse, "errorMessage", true)
            val errorDetail = Xml.readTag(xmlResponse, "errorDetail", true)
            val backendTransactionId = Xml.readTag(xmlResponse, "uppTransactionId", true)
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

            // uppTransactionId is required through !!, while the currency, amount, rate and markup
            // may each be null. A dccAmount of "12.50" becomes 1250 and "12" becomes 12, so the
            // scale of the Long follows the digits the reply sends.
            return DccResult(
                Xml.readTag(xmlResponse, "uppTransactionId", false)!!, Xml.readTag(xmlResponse, "dccCurrency", true),
                // the decimal point is dropped before the amount is parsed
                Xml.readTag(xmlResponse, "dccAmount", true)?.replace(".", "")?.toLong(),
                Xml.readTag(xmlResponse, "dccRate", true), Xml.readTag(xmlResponse, "dccMarkupPercentage", true)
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
