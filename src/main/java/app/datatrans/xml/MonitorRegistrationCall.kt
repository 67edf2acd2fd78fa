/*
 * Queries the state of a registration and returns its alias. invoke builds the request with
 * MonitorRegistrationRequestBuilder and posts it as application/xml to the monitorRegistration
 * path under the client's base URL. A reply with error fields raises a BackendException. A reply
 * without them must carry status CONFIRMED and an alias.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import payment.MerchantInfo
import result.AliasResult
import java.net.URL

internal class MonitorRegistrationCall(
    private val client: HttpGateway,
    private val aliasRequest: MerchantInfo,
    private val transactionId: String,
    private val merchantProperties: LinkedHashMap<String, String>
) : () -> Any {

    override fun invoke(): AliasResult {
        // The base URL is concatenated directly, so it has to end with a slash for the path to
        // join correctly.
        val url = URL("${client.preconditions.baseUrl()}upp/services/v1/twintRegistration/monitorRegistration")
        val meta = client.metaInformation()

        val requestXml = XmlBuilder.build(
            MonitorRegistrationRequestBuilder(aliasRequest, transactionId, meta, merchantProperties)
        )
        val response = client.post(url, requestXml, "application/xml")

        try {
            val errorCode = parseString(response, "errorCode", true)
            val acqErrorCode = parseString(response, "acqErrorCode", true)
            val errorMessage = parseString(response, "errorMessage", true)
            val errorDetail = parseString(response, "errorDetail", true)
            val uppTransactionId = parseString(response, "uppTransactionId", true)

            if (errorCode == null && errorMessage == null && errorDetail == null) {
                val status = parseString(response, "status", false)
                // Any other status throws PaymentException, for example "Registration has not been
                // completed (status: PENDING)". A missing status does too, and shows as "null".
                if ("CONFIRMED" != status) {
                    throw PaymentException("Registration has not been completed (status: $status)")
                }

                return AliasResult(parseString(response, "alias", false)!!)
            } else {
                // An absent errorCode maps to -1; a non-numeric one fails toInt and ends up as a
                // ParseFailureException.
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
        } catch (e: PaymentException) {
            throw e
        } catch (e: Exception) {
            throw ParseFailureException("The status response cannot be parsed.", e)
        }
    }

}
