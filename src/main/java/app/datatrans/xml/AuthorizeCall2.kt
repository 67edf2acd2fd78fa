/*
 * Sends an authorization request and turns the XML reply into an AuthorizeResult.
 * AuthorizationServiceBlock builds the body from the options, payment, method, extra data and the
 * gateway's meta information, and the body is posted as text/xml to XML_authorize.jsp. A reply
 * with error tags is raised as BackendException. Otherwise the uppTransactionId and the
 * requires2FAConfirmation flag form the result.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions
import result.AuthorizeResult

internal class AuthorizeCall2(
    private val gateway: HttpGateway,
    private val payment: Payment,
    private val paymentMethod: PaymentMethodType,
    private val options: PaymentOptions,
    private val extraData: String?
) : () -> AuthorizeResult {

    override fun invoke(): AuthorizeResult {
        val xmlRequestUrl = gateway.endpoints.resolve("XML_authorize.jsp")
        val metaInformation = gateway.metaInformation()

        val xmlRequest = XmlBuilder.build(
            AuthorizationServiceBlock(
                options, payment,
                paymentMethod, extraData, metaInformation
            )
        )

        val xmlResponse = gateway.send(xmlRequestUrl, xmlRequest, "text/xml")

        try {
            val errorCode = Xml.readTag(xmlResponse, "errorCode", true)
            val acqErrorCode = Xml.readTag(xmlResponse, "acqErrorCode", true)
            val errorMessage = Xml.readTag(xmlResponse, "errorMessage", true)
            val errorDetail = Xml.readTag(xmlResponse, "errorDetail", true)
            val backendTransactionId = Xml.readTag(xmlResponse, "uppTransactionId", true)
            // Only errorCode, errorMessage or errorDetail mark a failure, so a reply that holds
            // just acqErrorCode is not treated as one. When errorCode is absent, -1 is passed.
            // When it is not numeric, toInt throws and the last catch wraps that as
            // XmlNodeException.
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
            // a missing flag counts as false
            val requiresConfirmation =
                java.lang.Boolean.parseBoolean(Xml.readTag(xmlResponse, "requires2FAConfirmation", true))
            return AuthorizeResult(Xml.readTag(xmlResponse, "uppTransactionId", false)!!, requiresConfirmation)
        } catch (e: BackendException) {
            throw e
        } catch (e: XmlNodeException) {
            throw e
        } catch (e: Exception) {
            throw XmlNodeException("The status response cannot be parsed.", e)
        }
    }
}
