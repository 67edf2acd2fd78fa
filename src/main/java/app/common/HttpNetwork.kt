/*
 * Two guards used by PaymentClient.post: ensureReady runs before a connection opens, and
 * checkResponse runs after the body is written.
 */
package app.common

import android.os.Looper
import app.datatrans.xml.PaymentException
import java.net.HttpURLConnection
import javax.net.ssl.SSLSocketFactory

/** Connection helpers of the payment client's calls. */
object HttpNetwork {
    /** The socket factory HTTPS connections use; null keeps the platform's. */
    var sslSocketFactory: SSLSocketFactory? = null

    /** Network calls never run on the main thread. */
    fun ensureReady() {
        // check throws IllegalStateException when the caller is on the main looper.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Network call on the main thread" }
    }

    /** A reply status outside 2xx is a failed call. */
    fun checkResponse(connection: HttpURLConnection) {
        // Reading responseCode waits for the reply; 200 or 204 passes, while 404 or 500 throws
        // with the code in the message.
        val code = connection.responseCode
        if (code !in 200..299) throw PaymentException("Unexpected HTTP status $code")
    }
}
