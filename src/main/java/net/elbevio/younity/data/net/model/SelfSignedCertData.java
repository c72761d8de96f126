/*
 * Holds the three strings that SslHandshakeWrapper uses to build its TLS setup: a base64 PKCS#12
 * bundle, a desktop server public key hash and an account id. All three are fixed in the
 * constructor.
 */
package net.elbevio.younity.data.net.model;

public class SelfSignedCertData {
    public final String pkcs12;
    public final String desktopServerPublicKeyHash;
    public final String accountId;

    public SelfSignedCertData(String pkcs12, String desktopServerPublicKeyHash, String accountId) {
        this.pkcs12 = pkcs12;
        this.desktopServerPublicKeyHash = desktopServerPublicKeyHash;
        this.accountId = accountId;
    }

    /**
     * Compares all three fields with String.compareTo, so a match is exact and case-sensitive. A
     * null field on either object, or a null argument, throws NullPointerException.
     */
    public boolean containsSameData(SelfSignedCertData otherSelfSignedCertData) {
        boolean doesSelfSignedCertDataObjectsContainSameData = true;
        boolean isPkcs12Same = this.pkcs12.compareTo(otherSelfSignedCertData.pkcs12) == 0;
        boolean isDesktopServerPublicKeyHashSame = this.desktopServerPublicKeyHash.compareTo(otherSelfSignedCertData.desktopServerPublicKeyHash) == 0;
        boolean isAccountIdSame = this.accountId.compareTo(otherSelfSignedCertData.accountId) == 0;

        if (!isPkcs12Same || !isDesktopServerPublicKeyHashSame || !isAccountIdSame) {
            doesSelfSignedCertDataObjectsContainSameData = false;
        }

        return doesSelfSignedCertDataObjectsContainSameData;
    }
}
