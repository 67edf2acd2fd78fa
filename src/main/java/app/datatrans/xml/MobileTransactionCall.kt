/*
 * Calls the mobile transactions endpoint and returns the parsed response. It joins the client's
 * base URL and path, and applies HttpNetwork's optional socket factory only to HTTPS connections.
 * It then sets the bearer, idempotency and client-info headers and lets HttpNetwork.checkResponse
 * inspect the connection before the body stream is parsed.
 */
package app.datatrans.xml

import app.common.HttpNetwork
import java.net.URL
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

internal class MobileTransactionCall(
    val client: PaymentClient,
    val bearerToken: String,
    val idempotencyKey: String
) : () -> Any? {
    override fun invoke(): Any? {
        // The path is appended with no separator, so the URL is only well-formed if baseUrl() ends
        // with a slash.
        val url = URL(client.preconditions.baseUrl() + "v1/transactions/mobile/")
        val headers = mapOf(
            "Authorization" to "Bearer $bearerToken",
            "Idempotency-Key" to idempotencyKey,
            "Client-Info" to client.clientInfo.describe()
        )
        HttpNetwork.ensureReady()
        val connection = url.openConnection() as HttpURLConnection
        HttpNetwork.sslSocketFactory?.let { (connection as? HttpsURLConnection)?.sslSocketFactory = it }
        HttpNetwork.ensureReady()
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }
        // Both timeouts are in milliseconds, which gives 30 seconds each for connecting and for
        // reading.
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
        HttpNetwork.ensureReady()
        HttpNetwork.checkResponse(connection)
        val stream = connection.inputStream
        return PaymentClient.parseResponse(stream)
    }

}
