/*
 * Builds and holds the TLS setup for connections to a desktop server: client keys loaded from a
 * PKCS#12 bundle and a DesktopServerTrustManager given the server's public key hash. Until
 * updateSelfSignedCertData first runs, the context is SSLContext.getDefault and getTrustManagers
 * returns null. Each update with different data rebuilds the key store, key managers, trust
 * manager and context together. getSslSocketFactory then wraps whichever context is current, and
 * the hostname verifier passed in is returned unchanged.
 */
package net.elbevio.younity.data.net.model;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.encoding.Base64;

public class SslHandshakeWrapper {

    private CustomHostnameVerifier customHostnameVerifier;
    private SSLContext sslContext;
    private TrustManager[] trustManagers;
    private SelfSignedCertData selfSignedCertData;

    /**
     * If the default context cannot be obtained, the error is logged and sslContext stays null
     * until an update succeeds.
     */
    public SslHandshakeWrapper(CustomHostnameVerifier customHostnameVerifier) {
        this.customHostnameVerifier = customHostnameVerifier;
        try {
            sslContext = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(getClass().getCanonicalName() + "#SslHandshakeWrapper", "Error getting default sslContext");
        }
    }

    /**
     * Rebuilds only when no data is stored yet or containsSameData reports a difference, so
     * repeated calls with equal data keep the existing context. Any exception from the rebuild
     * reaches the caller.
     */
    public void updateSelfSignedCertData(SelfSignedCertData newSelfSignedCertData) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        if (selfSignedCertData == null || !selfSignedCertData.containsSameData(newSelfSignedCertData)) {
            selfSignedCertData = newSelfSignedCertData;
            recreateSslContext();
        }
    }

    /**
     * Creates a new TlsSocketFactory over the current context on every call. If that fails, the
     * error is logged and null is returned.
     */
    public SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = new TlsSocketFactory(sslContext);
        } catch (Exception e) {
            Logger.e(getClass().getName() + "#getSslSocketFactory",  "Error creating tls socket factory", e);
        }
        return sslSocketFactory;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    public HostnameVerifier getHostnameVerifier() {
        return customHostnameVerifier;
    }

    /**
     * The accountId is used both as the key store password and as the key password for the key
     * manager factory, so the PKCS#12 bundle must be protected with that same value.
     */
    private void recreateSslContext() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, UnrecoverableKeyException, KeyManagementException {
        KeyStore keyStore = createPkcs12KeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
        kmf.init(keyStore, selfSignedCertData.accountId.toCharArray());

        KeyManager[] keyManagers= kmf.getKeyManagers();
        DesktopServerTrustManager desktopServerTrustManager = new DesktopServerTrustManager();
        desktopServerTrustManager.addTrustedPublicKey(selfSignedCertData.desktopServerPublicKeyHash);

        // ProviderInstaller runs before SSLContext.getInstance so that an updated security
        // provider, if Google Play services can install one, supplies the TLS implementation. If
        // it cannot, the failure is only logged and the build continues.
        try {
            ProviderInstaller.installIfNeeded(YounityApplication.getAppContext());
        } catch (GooglePlayServicesRepairableException e) {
            Logger.e(getClass().getName() + "#recreateSslContext",
                    "Google play services experienced a repairable expection and provider installer will therefore not work.", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.e(getClass().getName() + "#recreateSslContext",
                    "Google play services was not available and provider installer will therefore not work.", e);
        }

        sslContext = SSLContext.getInstance("TLS");
        trustManagers = new TrustManager[]{desktopServerTrustManager};
        // Passing null as the SecureRandom makes the context use its default source of randomness.
        sslContext.init(keyManagers, trustManagers, null);
    }

    private KeyStore createPkcs12KeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The bundle arrives as base64 text and is decoded fully into memory before the key store
        // reads it.
        byte[] pkcs12 = Base64.decode(selfSignedCertData.pkcs12);
        ByteArrayInputStream pkcs12Stream = new ByteArrayInputStream(pkcs12);

        keyStore.load(pkcs12Stream, selfSignedCertData.accountId.toCharArray());
        return keyStore;
    }
}
