/*
 * Sends an XML authorize request for a payment to the gateway and turns the XML reply into an
 * Authorized result or a thrown exception. The body is built by XmlBuilder from an
 * AuthorizeRequestBuilder and posted as text/xml. The reply's error tags are read first: if any of
 * them is present, a BackendException is thrown; otherwise the transaction id and redirect URL
 * become the result. authorizeRedirect runs this request through the provided client and then
 * copies the transaction id onto the session's settlement.
 */
package app.datatrans.xml

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import functions.NoArgFunction
import payment.Payment
import payment.PaymentOptions
import payment.PaymentRequest
import payment.wallet.PaymentSession
import results.Authorized

class AuthorizeRequest(
    val gateway: HttpGateway,
    val payment: Payment,
    val paymentMethod: PaymentMethodType,
    val options: PaymentOptions,
    val origin: Any?
) : NoArgFunction {

    override fun invoke(): Authorized {
        val url = gateway.endpoints.url("XML_authorize.jsp")
        val meta = gateway.metaInformation()
        val body = XmlBuilder.build(
            AuthorizeRequestBuilder(options, payment, paymentMethod, origin, meta))
        val response = gateway.post(url, body, "text/xml")

        return try {
            val errorCode =
                XmlTagParser.tagValue(response, "errorCode", true)
            val acquirerErrorCode =
                XmlTagParser.tagValue(response, "acqErrorCode", true)
            val errorMessage =
                XmlTagParser.tagValue(response, "errorMessage", true)
            val errorDetail =
                XmlTagParser.tagValue(response, "errorDetail", true)
            val uppTransactionId =
                XmlTagParser.tagValue(response, "uppTransactionId", true)

            // Only these three tags mark a failure; a reply with just acqErrorCode or
            // uppTransactionId is still read as a success.
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                // If a message or detail arrives without an errorCode, the exception's code is -1.
                // A code that is not a number makes toInt throw, and the last catch reports that
                // as a ParseFailureException.
                val errorCodeVal =
                    errorCode?.toInt() ?: -1
                throw BackendException(
                    errorMessage,
                    errorDetail,
                    errorCodeVal,
                    uppTransactionId,
                    (mutableMapOf<String, String>()).apply {
                        if (acquirerErrorCode != null) {
                            put(
                                "acqErrorCode",
                                acquirerErrorCode
                            )
                        }
                    }
                )
            } else {
                // If either tag read here comes back null, the !! throws, and the generic catch
                // reports it as a ParseFailureException.
                Authorized(
                    XmlTagParser.tagValue(
                        response,
                        "uppTransactionId",
                        false
                    )!!,
                    XmlTagParser.tagValue(
                        response,
                        "redirectUrl",
                        false
                    )!!
                )
            }
        } catch (e: BackendException) {
            // These two are rethrown as they are, so the catch-all below wraps only unexpected
            // failures.
            throw e
        } catch (e: ParseFailureException) {
            throw e
        } catch (e: Exception) {
            throw ParseFailureException("The status response cannot be parsed.", e)
        }
    }
}

/**
 * Has the payment server start a payment of [settlement] with [type] (the wallets that pay on a page or in their app);
 * the transaction id is kept on the session's settlement. A failure throws with [failure] as its message.
 */
internal suspend fun authorizeRedirect(settlement: PaymentRequest, type: PaymentMethodType, origin: Any?, failure: String): Authorized {
    val client = PaymentClientProvider.get()
    val authorized = client.execute(AuthorizeRequest(client, settlement.payment!!, type, settlement.options, origin), failure) as Authorized
    // The session must already hold a settlement; otherwise this throws after the server has
    // already authorized.
    PaymentSession.settlement!!.transactionId = authorized.transactionId
    return authorized
}
