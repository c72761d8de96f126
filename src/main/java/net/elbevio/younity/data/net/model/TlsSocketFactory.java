/*
 * Wraps the socket factory of the given SSL context: each createSocket overload asks that factory
 * for a socket and passes it through enableTls before returning it. Cipher-suite queries go
 * straight to the wrapped factory unchanged.
 */
package net.elbevio.younity.data.net.model;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory over the given context that turns on every TLS version the socket supports and
 * leaves SSL versions off.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLContext sslContext) {
        delegate = sslContext.getSocketFactory();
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
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // result also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not SSLSockets come back untouched. Example: supported protocols SSLv3,
     * TLSv1, TLSv1.1 and TLSv1.2 leave TLSv1, TLSv1.1 and TLSv1.2 enabled.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> tlsProtocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                // Matching is by case-sensitive prefix, so any later TLS version the platform
                // reports is enabled as well.
                if (protocol.startsWith("TLS")) {
                    tlsProtocols.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(tlsProtocols.toArray(new String[tlsProtocols.size()]));
        }
        return socket;
    }
}
