/*
 * Posts a cancel request as application/xml to XML_processor.jsp and returns the reply's
 * responseCode. PaymentServiceElement builds the body from the request and the gateway's meta
 * information. Error tags in the reply raise BackendException, and any other parsing failure
 * becomes XmlNodeException.
 */
package app.datatrans.xml

import cancelservice.CancelServiceRequest
import ch.datatrans.payment.exception.BackendException

internal class CancelServiceCall(
    private val gateway: HttpGateway,
    private val cancelRequest: CancelServiceRequest
) : () -> String {

    override fun invoke(): String {
        val paymentServiceUrl = gateway.endpoints.resolve("XML_processor.jsp")
        val request = cancelRequest
        val metaInformation = gateway.metaInformation()

        val xmlRequest = XmlBuilder.build(PaymentServiceElement(request, metaInformation))

        val response = gateway.send(paymentServiceUrl, xmlRequest, "application/xml")

        try {
            val errorCode = Xml.readTag(response, "errorCode", true)
            val acqErrorCode = Xml.readTag(response, "acqErrorCode", true)
            val errorMessage = Xml.readTag(response, "errorMessage", true)
            val errorDetail = Xml.readTag(response, "errorDetail", true)
            val backendTransactionId = Xml.readTag(response, "uppTransactionId", true)
            // Any of errorCode, errorMessage or errorDetail makes this a failure. acqErrorCode and
            // uppTransactionId travel inside the exception, and the code becomes -1 when errorCode
            // is missing.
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
            // If responseCode is missing, !! throws NullPointerException, and the generic catch
            // below turns it into XmlNodeException.
            return Xml.readTag(response, "responseCode", true)!!
        } catch (e: BackendException) {
            throw e
        } catch (e: XmlNodeException) {
            throw e
        } catch (e: Exception) {
            throw XmlNodeException("The status response cannot be parsed.", e)
        }
    }
}
