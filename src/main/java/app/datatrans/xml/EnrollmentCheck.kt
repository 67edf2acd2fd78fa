/*
 * Posts a ready-made XML body to one of two 3-D directory endpoints and turns the reply into an
 * EnrollmentStatus or an exception. registration chooses the endpoint. The reply is checked for
 * error tags first, just as the authorize request does, and only a clean reply is read for the
 * enrolled flag and the transaction id.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import functions.NoArgFunction
import results.EnrollmentStatus

class EnrollmentCheck(
    val gateway: HttpGateway,
    val registration: Boolean,
    val body: String
) : NoArgFunction {

    override fun invoke(): EnrollmentStatus {
        val url = gateway.endpoints.url(
            if (registration) "XML_3DdirectoryRegistrations" else "XML_3DdirectoryAcs.jsp"
        )
        val response = gateway.post(url, body, "text/xml")

        return try {
            val errorCode = XmlTagParser.tagValue(response, "errorCode", true)
            val acquirerErrorCode = XmlTagParser.tagValue(response, "acqErrorCode", true)
            val errorMessage = XmlTagParser.tagValue(response, "errorMessage", true)
            val errorDetail = XmlTagParser.tagValue(response, "errorDetail", true)
            val uppTransactionId = XmlTagParser.tagValue(response, "uppTransactionId", true)
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                // A reply that has a message or detail but no errorCode gets -1 as its code.
                val errorCodeVal = errorCode?.toInt() ?: -1
                throw BackendException(
                    errorMessage,
                    errorDetail,
                    errorCodeVal,
                    uppTransactionId,
                    mutableMapOf<String, String>().apply {
                        acquirerErrorCode?.let {
                            put("acqErrorCode", it)
                        }
                    }
                )
            }
            // Any value other than exactly "Y", including a missing tag, counts as not enrolled.
            val enrolled = "Y" == XmlTagParser.tagValue(response, "enrolled", false)
            EnrollmentStatus(
                XmlTagParser.tagValue(response, "uppTransactionId", false)!!,
                enrolled)
        } catch (e: BackendException) {
            // Backend and parse failures pass through unchanged; anything else, such as a
            // NumberFormatException from toInt or a failed !!, is wrapped as a
            // ParseFailureException.
            throw e
        } catch (e: ParseFailureException) {
            throw e
        } catch (e: Exception) {
            throw ParseFailureException("The status response cannot be parsed.", e)
        }
    }
}
