/*
 * Computes an HMAC-MD5 over the UTF-8 bytes of a string with the given raw key and returns the
 * 16-byte MAC; any failure from the crypto provider is rethrown as a RuntimeException.
 */
package app.datatrans.xml

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSigner {
    fun sign(stringToSign: String, key: ByteArray): ByteArray {
        val data = stringToSign.toByteArray(Charsets.UTF_8)
        return try {
            val signingKey = SecretKeySpec(key, "HmacMD5")
            val mac = Mac.getInstance("HmacMD5")
            mac.init(signingKey)
            mac.doFinal(data)
        } catch (e: Exception) {
            throw RuntimeException("Unable to create HmacMD5 signature.", e)
        }
    }
}
