/*
 * Posts an XML start-registration request and turns the XML reply into a RegistrationResult or an
 * exception. StartRegistrationElement builds the request from the alias request, the client's
 * metadata and the merchant properties. Each reply field is then read separately with
 * XmlParser.extract.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import java.net.URL
import payment.MerchantInfo
import registration.RegistrationResult

internal class StartRegistrationCall(
    val client: PaymentClient,
    val aliasRequest: MerchantInfo,
    val merchantProperties: LinkedHashMap<String, String>,
) : () -> Any? {
    override fun invoke(): Any? {
        val url = URL(client.preconditions.baseUrl() + "upp/services/v1/twintRegistration/startRegistration")
        val metaInformation = client.metaInformation()
        val xml = XmlBuilder.build(StartRegistrationElement(aliasRequest, metaInformation, merchantProperties))
        val result = PaymentClient.post(client, url, xml.toString(), "application/xml")

        try {
            val errorCode = XmlParser.extract(result, "errorCode", throwIfNoSuch = false)
            val acqErrorCode = XmlParser.extract(result, "acqErrorCode", throwIfNoSuch = false)
            val errorMessage = XmlParser.extract(result, "errorMessage", throwIfNoSuch = false)
            val errorDetail = XmlParser.extract(result, "errorDetail", throwIfNoSuch = false)
            val uppTransactionId = XmlParser.extract(result, "uppTransactionId", throwIfNoSuch = false)

            // Success depends only on errorCode, errorMessage and errorDetail all being absent, so
            // an acqErrorCode or uppTransactionId on its own does not fail the call.
            if (errorCode == null && errorMessage == null && errorDetail == null) {
                val transactionId = XmlParser.extract(result, "transactionId", throwIfNoSuch = false)
                val token = XmlParser.extract(result, "token", throwIfNoSuch = false)
                // If a successful reply lacks transactionId or token, the !! check throws
                // NullPointerException, and the generic catch below wraps it in XmlNodeException.
                return RegistrationResult(
                    transactionId = transactionId!!,
                    token = token!!,
                    errorMessage = null
                )
            } else {
                // The numeric code defaults to -1 when errorCode is absent. A non-numeric
                // errorCode such as "E1" makes toInt() throw NumberFormatException, which gets
                // wrapped as XmlNodeException instead. The map carries acqErrorCode only when it
                // is present and is empty otherwise.
                throw BackendException(
                    errorMessage,
                    errorDetail,
                    errorCode?.toInt() ?: -1,
                    uppTransactionId,
                    LinkedHashMap<String, String>().apply { if (acqErrorCode != null) put("acqErrorCode", acqErrorCode) },
                )
            }

        } catch (e: BackendException) {
            // Rethrown unchanged so the catch-all below does not rewrap backend errors.
            throw e
        } catch (y: XmlNodeException) {
            throw y
        } catch (e: Exception) {
            throw XmlNodeException("The status response cannot be parsed.", e)
        }

    }
}
