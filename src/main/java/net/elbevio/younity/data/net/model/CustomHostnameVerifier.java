/*
 * Wraps the platform hostname check with a fallback: a host that fails the default verification is
 * still accepted if the cache manager marks it as trustable.
 */
package net.elbevio.younity.data.net.model;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.HostnameCacheManager;

public class CustomHostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier defaultHostnameVerifier;

    private final HostnameCacheManager hostnameCacheManager;

    public CustomHostnameVerifier(HostnameVerifier defaultHostnameVerifier,
                                  HostnameCacheManager hostnameCacheManager) {
        this.defaultHostnameVerifier = defaultHostnameVerifier;
        this.hostnameCacheManager = hostnameCacheManager;
    }

    @Override
    public boolean verify(String hostname,
                          SSLSession session) {
        final boolean defaultVerification = defaultHostnameVerifier.verify(hostname, session);
        Logger.d("peer host", session.getPeerHost());
        Logger.d("verify default: " + defaultVerification, "hostname was: " + hostname);
        // The default verifier always runs first. Because || short-circuits, the cache lookup
        // happens only when the default check fails.
        return defaultVerification || hostnameCacheManager.isHostnameTrustable(hostname);
    }
}
