/*
 * Sends a JSON payload to the tokenizations endpoint with signature headers and returns the parsed
 * response. Credential values, the current date, the URL's host and path and the payload bytes go
 * into a MerchantConfig. PaymentClient.signatureHeaders turns that config into the headers for
 * HttpNetwork.post.
 */
package app.datatrans.xml

import app.common.HttpNetwork
import java.net.URL

internal class TokenizationCall(
    val client: PaymentClient,
    val payload: String,
) : () -> Any? {
    override fun invoke(): Any? {
        val url = URL(client.preconditions.baseUrl() + "v1/tokenizations/")
        val bytes = payload.toByteArray()

        val merchantId = PaymentClient.credentials(client)["1"]
        val apiPassword = PaymentClient.credentials(client)["2"]
        val skipSignature = PaymentClient.credentials(client)["3"]
        val host = url.host
        val path = url.path

        val merchantCfg = MerchantConfig().apply {
            this.merchantId = merchantId
            this.apiPassword = apiPassword
            this.returnUrl = skipSignature
        }

        // Locale.US and GMT keep the day and month names in English and the zone fixed, whatever
        // the device settings.
        val sdf = java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", java.util.Locale.US)
        sdf.timeZone = java.util.TimeZone.getTimeZone("GMT")
        val date = sdf.format(java.util.Calendar.getInstance().time)

        // These fields carry the date, host, path and body bytes into signatureHeaders, and
        // signature is cleared to null first. The same byte array is handed to signing and then
        // sent as the body.
        merchantCfg.apply {
            this.currency = date
            this.language = host
            this.reference = path
            this.signature = null
            this.keyBytes = bytes
        }

        val headers = PaymentClient.signatureHeaders(client, merchantCfg)
        val stream = HttpNetwork.post(url, null, "application/json", bytes, headers, true)
        return PaymentClient.parseResponse(stream)
    }
}
