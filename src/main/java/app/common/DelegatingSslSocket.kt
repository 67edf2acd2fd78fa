/*
 * Wraps an existing SSLSocket and hands each overridden socket and TLS call straight to delegate.
 * This lets a subclass change a few behaviors while the real connection, streams, session and
 * options stay in delegate. The wrapper keeps no state of its own beyond that reference. enableSni
 * adds the only logic: it rewrites delegate's SSL parameters to carry a single server name, and it
 * has to run before the handshake begins, whether startHandshake or the first I/O starts it.
 * Identity methods also forward, so equals, hashCode and toString describe delegate.
 */
package app.common

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.SocketAddress
import java.nio.channels.SocketChannel
import javax.net.ssl.HandshakeCompletedListener
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket

/**
 * The base socket from the no-argument SSLSocket constructor is never connected here; all traffic
 * goes through delegate.
 */
abstract class DelegatingSslSocket(val delegate: SSLSocket) : SSLSocket() {

    /**
     * Enable SNI on this socket.
     */
    fun enableSni(host: String) {
        // The parameters are fetched, given a list holding just this host, and set back, because
        // changing the fetched object alone does not reconfigure the socket; any server names
        // already set are replaced.
        try {
            val sslParams = delegate.sslParameters
            sslParams.serverNames = listOf(SNIHostName(host))
            delegate.sslParameters = sslParams
        } catch (e: Exception) {
            // Failures, such as a host that SNIHostName refuses, become IllegalStateException with
            // the original exception as the cause.
            throw IllegalStateException("Could not enable SNI", e)
        }
    }

    override fun addHandshakeCompletedListener(listener: HandshakeCompletedListener) {
        delegate.addHandshakeCompletedListener(listener)
    }

    override fun bind(localAddr: SocketAddress) {
        delegate.bind(localAddr)
    }

    @Synchronized
    override fun close() {
        delegate.close()
    }

    override fun connect(remoteAddr: SocketAddress) {
        delegate.connect(remoteAddr)
    }

    /**
     * The timeout is in milliseconds, and zero means no limit, as in Socket.connect.
     */
    override fun connect(remoteAddr: SocketAddress, timeout: Int) {
        delegate.connect(remoteAddr, timeout)
    }

    /**
     * Equality is delegate's equals applied to other, so a wrapper compares equal to its own
     * delegate, and hashCode matches that.
     */
    override fun equals(other: Any?): Boolean {
        return delegate == other
    }

    override fun getChannel(): SocketChannel {
        return delegate.channel
    }

    override fun getEnableSessionCreation(): Boolean {
        return delegate.enableSessionCreation
    }

    override fun getEnabledCipherSuites(): Array<String> {
        return delegate.enabledCipherSuites
    }

    override fun getEnabledProtocols(): Array<String> {
        return delegate.enabledProtocols
    }

    override fun getInetAddress(): InetAddress {
        return delegate.inetAddress
    }

    /**
     * The streams are delegate's own objects, so bytes read or written through them never pass
     * through this wrapper's methods.
     */
    override fun getInputStream(): InputStream {
        return delegate.inputStream
    }

    override fun getKeepAlive(): Boolean {
        return delegate.keepAlive
    }

    override fun getLocalAddress(): InetAddress {
        return delegate.localAddress
    }

    override fun getLocalPort(): Int {
        return delegate.localPort
    }

    override fun getLocalSocketAddress(): SocketAddress {
        return delegate.localSocketAddress
    }

    override fun getNeedClientAuth(): Boolean {
        return delegate.needClientAuth
    }

    override fun getOOBInline(): Boolean {
        return delegate.oobInline
    }

    override fun getOutputStream(): OutputStream {
        return delegate.outputStream
    }

    override fun getPort(): Int {
        return delegate.port
    }

    @Synchronized
    override fun getReceiveBufferSize(): Int {
        return delegate.receiveBufferSize
    }

    override fun getRemoteSocketAddress(): SocketAddress {
        return delegate.remoteSocketAddress
    }

    override fun getReuseAddress(): Boolean {
        return delegate.reuseAddress
    }

    @Synchronized
    override fun getSendBufferSize(): Int {
        return delegate.sendBufferSize
    }

    /**
     * Under SSLSocket's contract, reading the session can start the handshake on delegate if none
     * has happened yet, so call enableSni before this.
     */
    override fun getSession(): SSLSession {
        return delegate.session
    }

    override fun getSoLinger(): Int {
        return delegate.soLinger
    }

    @Synchronized
    override fun getSoTimeout(): Int {
        return delegate.soTimeout
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun getSupportedProtocols(): Array<String> {
        return delegate.supportedProtocols
    }

    override fun getTcpNoDelay(): Boolean {
        return delegate.tcpNoDelay
    }

    override fun getTrafficClass(): Int {
        return delegate.trafficClass
    }

    override fun getUseClientMode(): Boolean {
        return delegate.useClientMode
    }

    override fun getWantClientAuth(): Boolean {
        return delegate.wantClientAuth
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun isBound(): Boolean {
        return delegate.isBound
    }

    override fun isClosed(): Boolean {
        return delegate.isClosed
    }

    override fun isConnected(): Boolean {
        return delegate.isConnected
    }

    override fun isInputShutdown(): Boolean {
        return delegate.isInputShutdown
    }

    override fun isOutputShutdown(): Boolean {
        return delegate.isOutputShutdown
    }

    override fun removeHandshakeCompletedListener(listener: HandshakeCompletedListener) {
        delegate.removeHandshakeCompletedListener(listener)
    }

    override fun sendUrgentData(value: Int) {
        delegate.sendUrgentData(value)
    }

    override fun setEnableSessionCreation(flag: Boolean) {
        delegate.enableSessionCreation = flag
    }

    /**
     * The suites are handed over as given, and delegate decides which names it accepts.
     */
    override fun setEnabledCipherSuites(suites: Array<String>) {
        delegate.enabledCipherSuites = suites
    }

    override fun setEnabledProtocols(protocols: Array<String?>) {
        delegate.enabledProtocols = protocols
    }

    override fun setKeepAlive(keepAlive: Boolean) {
        delegate.keepAlive = keepAlive
    }

    override fun setNeedClientAuth(need: Boolean) {
        delegate.needClientAuth = need
    }

    override fun setOOBInline(oobinline: Boolean) {
        delegate.oobInline = oobinline
    }

    override fun setPerformancePreferences(
        connectionTime: Int,
        latency: Int,
        bandwidth: Int
    ) {
        delegate.setPerformancePreferences(connectionTime, latency, bandwidth)
    }

    @Synchronized
    override fun setReceiveBufferSize(size: Int) {
        delegate.receiveBufferSize = size
    }

    override fun setReuseAddress(reuse: Boolean) {
        delegate.reuseAddress = reuse
    }

    @Synchronized
    override fun setSendBufferSize(size: Int) {
        delegate.sendBufferSize = size
    }

    override fun setSoLinger(on: Boolean, timeout: Int) {
        delegate.setSoLinger(on, timeout)
    }

    @Synchronized
    override fun setSoTimeout(timeout: Int) {
        delegate.soTimeout = timeout
    }

    override fun setTcpNoDelay(on: Boolean) {
        delegate.tcpNoDelay = on
    }

    override fun setTrafficClass(value: Int) {
        delegate.trafficClass = value
    }

    /**
     * Client or server mode must be chosen before the handshake; SSLSocket rejects a change after
     * that.
     */
    override fun setUseClientMode(mode: Boolean) {
        delegate.useClientMode = mode
    }

    override fun setWantClientAuth(want: Boolean) {
        delegate.wantClientAuth = want
    }

    override fun shutdownInput() {
        delegate.shutdownInput()
    }

    override fun shutdownOutput() {
        delegate.shutdownOutput()
    }

    /**
     * Any SNI host must be set by enableSni before this call for it to appear in the handshake.
     */
    override fun startHandshake() {
        delegate.startHandshake()
    }

    /**
     * Describes delegate, not the wrapper.
     */
    override fun toString(): String {
        return delegate.toString()
    }
}
