/*
 * Sends a wallet token for a payment to the wallet transaction endpoint and maps the XML reply to
 * a WalletTransactionResult. PaymentClient supplies the URL and common parameters, and
 * WalletServiceElement builds the body. Error fields in the reply become a BackendException.
 * Otherwise the id, tokenized flag and optional expiry form the result.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import result.WalletTransactionResult

class WalletTransactionCall(
    private val client: PaymentClient,
    private val walletToken: String,
    private val payment: Payment,
    private val paymentMethodType: PaymentMethodType,
) : () -> WalletTransactionResult {
    override fun invoke(): WalletTransactionResult {
        val url = client.endpoints.urlFor("XML_WalletTransactionService.jsp")
        val metaInfo = client.commonParams()
        val requestXml = XmlBuilder.build(
            WalletServiceElement(payment, paymentMethodType, walletToken, metaInfo)
        )

        // The post sits outside the try, so network errors are not wrapped.
        val response = client.post(url, requestXml, "text/xml")
        try {
            val errorCode = XmlParser.extractValue(response, "errorCode", true)
            val acqErrorCode = XmlParser.extractValue(response, "acqErrorCode", true)
            val errorMessage = XmlParser.extractValue(response, "errorMessage", true)
            val errorDetail = XmlParser.extractValue(response, "errorDetail", true)
            val uppTransactionId = XmlParser.extractValue(response, "uppTransactionId", true)
            val exception = if (errorCode != null || errorMessage != null || errorDetail != null) {
                // A missing errorCode gives code -1. A non-numeric one ends in the generic catch
                // as an XmlNodeException.
                val code = if (errorCode != null) errorCode.toInt() else -1
                val acqErrors = LinkedHashMap<String, String>()
                if (acqErrorCode != null) {
                    acqErrors["acqErrorCode"] = acqErrorCode
                }
                BackendException(
                        errorMessage,
                        errorDetail,
                        code,
                        uppTransactionId,
                        acqErrors
                )
            } else null
            if (exception != null) {
                throw exception
            }

            val id = XmlParser.extractValue(response, "uppTransactionId", false)
            // String?.toBoolean returns false for null, so an absent flag or any value other than
            // true (ignoring case) yields false.
            val tokenized = XmlParser.extractValue(response, "isTokenized", true).toBoolean()
            val expiryMonth = XmlParser.extractValue(response, "expm", true)?.toInt()
            val expiryYear = XmlParser.extractValue(response, "expy", true)?.toInt()
            // The expiry date is set only when both expm and expy are present. For example, expm 7
            // without expy gives null.
            val expiryDate = if (expiryMonth != null && expiryYear != null) {
                CardExpiryDate(expiryMonth, expiryYear)
            } else null
            // A null id throws NullPointerException here, which the generic catch below turns into
            // an XmlNodeException.
            return WalletTransactionResult(id!!, tokenized, expiryDate)
        } catch (e: BackendException) {
            // BackendException and XmlNodeException pass through unchanged instead of being
            // wrapped again.
            throw e
        } catch (e: XmlNodeException) {
            throw e
        } catch (e: Exception) {
            throw XmlNodeException("The wallet service response cannot be parsed.", e)
        }
    }

}
