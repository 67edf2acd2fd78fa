/*
 * Builds a TLS SSLSocketFactory from the given trust managers and delegates every call to it.
 * Cipher suite queries go straight to the delegate. Each createSocket overload forwards its
 * arguments and a host name, where one is known, to wrapSocket.
 */
package app.common

import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * Every SSL socket it creates is wrapped in a DelegatingSslSocket, with SNI set when a host name is
 * known.
 */
class TlsSocketFactory(tm: Array<TrustManager>) : SSLSocketFactory() {

    private val delegate: SSLSocketFactory

    init {
        // Key managers are null, so the provider's default applies; the caller's trust managers
        // decide which server certificates are accepted.
        val ctx = SSLContext.getInstance("TLS")
        ctx.init(null, tm, SecureRandom())
        delegate = ctx.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(): Socket? = wrapSocket(delegate.createSocket(), null)

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? = wrapSocket(
        delegate.createSocket(
            s,
            host,
            port,
            autoClose
        ),
        host
    )

    override fun createSocket(host: String, port: Int): Socket? = wrapSocket(
        delegate.createSocket(
            host,
            port
        ), host
    )

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? = wrapSocket(
        delegate.createSocket(
            host,
            port,
            localHost,
            localPort
        ), host
    )

    /**
     * InetAddress.hostName may do a reverse lookup when the address was created without a name.
     */
    override fun createSocket(host: InetAddress, port: Int): Socket? = wrapSocket(
        delegate.createSocket(
            host,
            port
        ), host.hostName
    )

    override fun createSocket(
        addr: InetAddress,
        port: Int,
        localAddr: InetAddress,
        localPort: Int,
    ): Socket? = wrapSocket(
        delegate.createSocket(
            addr,
            port,
            localAddr,
            localPort
        ), addr.hostName
    )

    companion object {
        private fun wrapSocket(socket: Socket, host: String?): Socket {
            var resultSocket = socket
            // Sockets that are not SSLSocket are returned unchanged, without a wrapper.
            if (resultSocket is SSLSocket) {
                val sniSocket = object : DelegatingSslSocket(
                    resultSocket as SSLSocket
                ) {}
                // For the no-argument createSocket the host is null, so the wrapper is returned
                // without SNI.
                if (host != null) sniSocket.enableSni(host)
                resultSocket = sniSocket
            }
            return resultSocket
        }
    }
}
