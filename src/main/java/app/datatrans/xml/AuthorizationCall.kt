/*
 * Posts a prepared XML authorization request once through PaymentClient and turns the reply into
 * an AuthorizationResult or a thrown exception. XmlParser reads the reply. Any error field leads
 * to a BackendException. Otherwise the alias number, transaction id and merged parameter maps form
 * the result. Other parse failures are wrapped in an XmlNodeException.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import java.net.URL
import result.AuthorizationResult

class AuthorizationCall(
    private val client: PaymentClient,
    private val url: URL,
    private val xmlRequest: String,
) : () -> AuthorizationResult {
    override fun invoke(): AuthorizationResult {
        // The post sits outside the try, so exceptions from the network call reach the caller
        // unwrapped.
        val response = client.post(url, xmlRequest, "text/xml")
        try {
            val errorCode = XmlParser.extractValue(response, "errorCode", true)
            val acqErrorCode = XmlParser.extractValue(response, "acqErrorCode", true)
            val errorMessage = XmlParser.extractValue(response, "errorMessage", true)
            val errorDetail = XmlParser.extractValue(response, "errorDetail", true)
            val uppTransactionId = XmlParser.extractValue(response, "uppTransactionId", true)
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                // A missing errorCode maps to -1. A present but non-numeric one throws
                // NumberFormatException, which the last catch wraps as a parse failure.
                val code = if (errorCode != null) errorCode.toInt() else -1
                val acqErrors = LinkedHashMap<String, String>()
                if (acqErrorCode != null) {
                    acqErrors["acqErrorCode"] = acqErrorCode
                }
                throw BackendException(
                        errorMessage,
                        errorDetail,
                        code,
                        uppTransactionId,
                        acqErrors
                )
            } else {
                // The response code is required and must be numeric
                XmlParser.extractValue(response, "responseCode", false)!!.toInt()
                val aliasNumber = XmlParser.extractValue(response, "aliasCC", true)
                XmlParser.extractValue(response, "maskedCC", true)
                val authUppTransactionId = XmlParser.extractValue(response, "uppTransactionId", true)
                val hiddenFields = XmlParser.extractMap("request", response)
                // putAll runs after the response map is copied, so a request entry overwrites a
                // response entry with the same key.
                val extraParams = XmlParser.extractMap("response", response).toMutableMap().apply {
                    putAll(hiddenFields)
                }
                return AuthorizationResult(
                        aliasNumber,
                        authUppTransactionId,
                        extraParams,
                )
            }
        } catch (e: BackendException) {
            // These are rethrown as they are, so the generic catch below does not wrap backend or
            // parser errors a second time.
            throw e
        } catch (e: XmlNodeException) {
            throw e
        } catch (e: Exception) {
            throw XmlNodeException("The authorization response cannot be parsed.", e)
        }
    }

}
