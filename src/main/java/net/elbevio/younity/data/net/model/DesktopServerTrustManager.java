/*
 * Decides whether to trust a TLS server chain. Hex strings added through addTrustedPublicKey are
 * compared with the SHA-256 digest of each certificate in the chain. A match counts only if
 * isSignedUpTo confirms the signatures leading to that certificate. If no pin matches, the
 * platform X509 trust manager found during construction decides, and its rejection is passed to
 * the caller.
 */
package net.elbevio.younity.data.net.model;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.elbevio.younity.Logger;

/**
 * Accepts a server chain if a certificate's SHA-256 digest matches an added pin and every certificate
 * before it is signed by the next one, otherwise it defers to the platform CA trust manager.
 */
public class DesktopServerTrustManager implements X509TrustManager {

    /**
     * Holds uppercase or lowercase hex strings. They are compared with the digest of the whole
     * encoded certificate, not with a key alone.
     */
    private List<String> trustedPublicKeys;

    /**
     * Stays null if the factory offers no X509TrustManager, in which case only pins can grant
     * trust.
     */
    private X509TrustManager defaultTrustMgr;

    public DesktopServerTrustManager() throws KeyStoreException,
                                              NoSuchAlgorithmException {
        trustedPublicKeys = new LinkedList<>();
        initDefaultTrustManager();
    }

    public void addTrustedPublicKey(final String trustedPublicKey){
        trustedPublicKeys.add(trustedPublicKey);
    }

    @Override public void checkClientTrusted(X509Certificate[] chain,
                                             String authType)
            throws CertificateException {
        // Rejects every client chain.
        throw new CertificateException("Client certificates are not trusted.");
    }

    @Override public void checkServerTrusted(X509Certificate[] chain,
                                             String authType)
            throws CertificateException {
        int i;
        i = 1;
        for (X509Certificate cert : chain) {
            Logger.d("cert_print " + i + "/" + chain.length, cert.toString());
            Logger.d("SubjectX500Principal " + i++ + "/" + chain.length, cert.getSubjectX500Principal().toString());
        }
        // Leaving this block with break trustedFor accepts the chain because the method returns
        // normally. Reaching the end of the block throws.
        trustedFor: {
            String keyInQuestion = null;
            // Trusted if the SHA-256 of a certificate in the chain matches a pinned key and the
            // certificates before it are each signed by the next one
            for (X509Certificate cert : chain) {
                // Reset for each certificate so that a hashing failure does not reuse the previous
                // certificate's digest.
                keyInQuestion = null;
                try {
                    final MessageDigest md = MessageDigest.getInstance("SHA-256");
                    md.update(cert.getEncoded());
                    final byte[] digest = md.digest();
                    keyInQuestion = bytesToHex(digest);

                } catch (Exception e) {
                    Logger.e(this.getClass().getCanonicalName() + "#checkServerTrusted", "Error encountered while hashing server cert: " + e.getMessage(), e);
                }
                for (String trustedPublicKey : trustedPublicKeys) {
                    if (keyInQuestion != null) {
                        Logger.d("Comparing (trustedPublicKey, keyInQuestion", "(" + trustedPublicKey.toLowerCase() + ", " + keyInQuestion.toLowerCase() + ")");
                    }
                    // Example: for a chain [leaf, intermediate, root] with a pin that matches the
                    // intermediate, isSignedUpTo only checks that the leaf verifies against the
                    // intermediate's public key.
                    if (keyInQuestion != null && trustedPublicKey.equalsIgnoreCase(keyInQuestion)
                            && isSignedUpTo(chain, cert)) {
                        break trustedFor;
                    }
                }
            }

            if (defaultTrustMgr != null) {
                try {
                    // Reached only when no pin matched.
                    defaultTrustMgr.checkServerTrusted(chain, authType);
                    Logger.d("This certificate is trusted by the default trust manager!", "");
                    break trustedFor; // default trust manager liked the server cert chain
                } catch (CertificateException ce) {
                    Logger.w(this.getClass().getName() + "#checkServerTrusted", "Default trust manager didn't like this certificate");
                    // Rethrows the default manager's exception so the caller sees its reason.
                    throw ce;
                }
            }
            // Reached only when no pin matched and there is no default manager.
            throw new CertificateException("None of the TrustManagers trust this certificate chain");
        }
    }

    /**
     * Starts at index 0 and stops when it reaches the anchor, compared by reference. Each
     * certificate must verify against the public key of the one after it. If the anchor is
     * chain[0] it returns true at once. It returns false if a verification throws or the chain
     * ends without reaching the anchor.
     */
    private static boolean isSignedUpTo(X509Certificate[] chain, X509Certificate anchor) {
        for (int j = 0; j < chain.length && chain[j] != anchor; j++) {
            if (j + 1 >= chain.length) {
                return false;
            }
            try {
                chain[j].verify(chain[j + 1].getPublicKey());
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Writes each byte as two uppercase hex digits, so 0x0F becomes "0F" and 0xA5 becomes "A5".
     * Masking with 0xFF first keeps negative bytes from sign-extending before the >>> 4 shift.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
        // An empty array, so no issuer list is advertised.
        return new X509Certificate[0];
    }

    private void initDefaultTrustManager() throws KeyStoreException,
                                                 NoSuchAlgorithmException {
        try {
            // Get default trust manager with a null (filesystem) key store to use default Android CA store
            final String algo = TrustManagerFactory.getDefaultAlgorithm();

            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(algo);
            // A null KeyStore makes the factory load the system CA store.
            tmf.init((KeyStore)null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();

            // Takes the first X509TrustManager the factory returns.
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    defaultTrustMgr = (X509TrustManager)trustManagers[i];
                    break;
                }
            }
        } catch (KeyStoreException e) {
            Logger.e(this.getClass().getCanonicalName() + "DesktopServerTrustManager", "Error initializing default trust manager", e);
            throw e;
        } catch (NoSuchAlgorithmException e) {
            Logger.e(this.getClass().getCanonicalName() + "DesktopServerTrustManager", "Error initializing default trust manager", e);
            throw e;
        }
    }

}
