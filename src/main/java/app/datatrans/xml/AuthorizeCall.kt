/*
 * Sends an authorize request and turns the reply into a result or an exception. invoke builds the
 * XML from AuthorizeRequestBuilder with the client's meta information and posts it as text/xml to
 * XML_authorize.jsp. It then reads fields from the response: a reply without error fields yields
 * an AuthorizationResult, and any other reply raises a BackendException.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions
import result.AuthorizeResult as AuthorizationResult

internal class AuthorizeCall(private val client: HttpGateway,
                             private val payment: Payment,
                             private val paymentMethodType: PaymentMethodType,
                             private val options: PaymentOptions) : () -> Any {

    override fun invoke(): Any {
        val url = client.preconditions.url("XML_authorize.jsp")
        val meta = client.metaInformation()

        val requestXml = XmlBuilder.build(
            AuthorizeRequestBuilder(options, payment, paymentMethodType, null, meta)
        )
        val response = client.post(url, requestXml, "text/xml")

        try {
            val errorCode = parseString(response, "errorCode", true)
            val acqErrorCode = parseString(response, "acqErrorCode", true)
            val errorMessage = parseString(response, "errorMessage", true)
            val errorDetail = parseString(response, "errorDetail", true)
            val uppTransactionId = parseString(response, "uppTransactionId", true)

            // Success needs all three error fields to be absent; an acqErrorCode on its own does
            // not make the reply an error.
            if (errorCode == null && errorMessage == null && errorDetail == null) {
                // If the transaction id or token is missing, !! throws, and the generic catch
                // below turns that into a ParseFailureException.
                val transactionId = parseString(response, "uppTransactionId", false)!!
                val tokentest = parseString(response, "token", false)!!
                var categories: String? = null
                // Only Klarna responses carry the available payment method categories
                if (paymentMethodType == PaymentMethodType.KLARNA) {
                    categories = parseString(response, "paymentMethodCategories", true)
                }
                return AuthorizationResult(transactionId, tokentest, categories)
            } else {
                // An error reply without errorCode maps to -1. A non-numeric code such as "E12"
                // makes toInt throw NumberFormatException, which is reported as a
                // ParseFailureException instead.
                val mappedErrorCode = errorCode?.toInt() ?: -1
                val additionalData = mutableMapOf<String, String>()
                if (acqErrorCode != null) {
                    additionalData["acqErrorCode"] = acqErrorCode
                }

                throw BackendException(errorMessage, errorDetail, mappedErrorCode, uppTransactionId, additionalData)
            }
        } catch (bex: BackendException) {
            throw bex
        } catch (e: ParseFailureException) {
            throw e
        } catch (e: Exception) {
            throw ParseFailureException("The status response cannot be parsed.", e)
        }
    }

}
