/*
 * Wraps another SSLSocketFactory so that each socket it creates has only TLS 1.1 and 1.2 enabled,
 * as long as that socket is an SSLSocket. Cipher suite queries and the building of sockets are
 * passed straight to the wrapped factory. Every createSocket overload then sends its result
 * through applyTlsProtocols before returning it.
 */
package com.free.voice.translator.app.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * These exact protocol names go to setEnabledProtocols, so the delegate's sockets must support
     * both of them or that call throws IllegalArgumentException.
     */
    private static final String[] protocols = {"TLSv1.1", "TLSv1.2"};

    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This layered overload wraps a socket s that is already connected. autoClose decides
        // whether closing the returned socket also closes s.
        return applyTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket applyTlsProtocols(Socket socket) {
        // Any socket that is not an SSLSocket is returned untouched, so the caller gets exactly
        // what the delegate built.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }
}
