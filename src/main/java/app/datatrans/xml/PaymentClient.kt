package app.datatrans.xml

import android.content.pm.PackageManager
import app.common.HttpNetwork
import app.core.AppContext
import ch.datatrans.payment.api.TransactionRegistry
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The names the SDK's calls use for the one HTTP client. */
typealias HttpGateway = PaymentClient

/**
 * The SDK's HTTP client for the payment server: base URL, the XML endpoints below it, the client
 * description and meta information sent along, and plain posts. Calls run off the main thread
 * through [execute]; a failed connection becomes a [PaymentException] with the caller's message.
 */
class PaymentClient {

    inner class Preconditions {
        /**
         * The payment server's base URL, ending in "/". The app's manifest may point it elsewhere
         * with the meta-data [BASE_URL_KEY]; else the live or, when testing, the sandbox host.
         */
        fun baseUrl(): String {
            val context = AppContext.getContext()
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            metaData?.getString(BASE_URL_KEY)?.let { return it }
            val testing = TransactionRegistry.getTransaction()?.options?.isTesting == true
            return if (testing) "https://pay.sandbox.datatrans.com/" else "https://pay.datatrans.com/"
        }

        fun url(name: String): URL = URL(baseUrl() + name)
    }

    inner class Endpoints {
        fun url(name: String): URL = preconditions.url(name)
        fun resolve(name: String): URL = url(name)
        fun urlFor(name: String): URL = url(name)
    }

    class ClientInfo {
        /** Names the client: SDK platform and Android version. */
        fun describe(): String = "android-sdk; Android ${android.os.Build.VERSION.RELEASE}"
    }

    val preconditions = Preconditions()
    val endpoints = Endpoints()
    val clientInfo = ClientInfo()

    /** Meta information every XML request carries. */
    fun metaInformation(): Map<String, String> = linkedMapOf("clientInfo" to clientInfo.describe())

    fun commonParams(): Map<String, String> = metaInformation()

    /** Posts the body and returns the reply text; a reply status other than 2xx throws. */
    fun post(url: URL, body: String, contentType: String, connectTimeout: Int = 30000, readTimeout: Int = 30000): String {
        HttpNetwork.ensureReady()
        val connection = url.openConnection() as HttpURLConnection
        HttpNetwork.sslSocketFactory?.let { (connection as? HttpsURLConnection)?.sslSocketFactory = it }
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = connectTimeout
        connection.readTimeout = readTimeout
        connection.setRequestProperty("Content-Type", "$contentType; charset=UTF-8")
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        HttpNetwork.checkResponse(connection)
        return parseResponse(connection.inputStream)
    }

    fun send(url: URL, body: String, contentType: String, connectTimeout: Int = 30000, readTimeout: Int = 30000): String =
        post(url, body, contentType, connectTimeout, readTimeout)

    /** Runs a call on the IO dispatcher; an I/O failure becomes a PaymentException(message). */
    suspend fun <T> execute(block: () -> T, message: String): T = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: IOException) {
            throw PaymentException(message, e)
        }
    }

    /** [execute] for calls whose reply is text. */
    suspend fun call(block: () -> Any?, message: String): String = execute(block, message) as String

    companion object {
        /** The manifest meta-data that points the client at another payment server. */
        const val BASE_URL_KEY = "ch.datatrans.payment.BASE_URL"

        @JvmStatic
        fun post(client: PaymentClient, url: URL, body: String, contentType: String): String = client.post(url, body, contentType)

        @JvmStatic
        fun parseResponse(stream: InputStream): String = stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
