/*
 * Credential kinds with codes 0 to 4, and a lookup from code to constant.
 */
package net.elbevio.younity.data.entity.serializable;

import net.elbevio.younity.Logger;

public enum CredentialType {

    UNKNOWN(0),
    EM(1),
    FACEBOOK(2),
    GOOGLE(3),
    TWITTER(4);

    private final int credentialTypeCode;

    CredentialType(int credentialTypeCode) {
        this.credentialTypeCode = credentialTypeCode;
    }

    public int getValue() {
        return credentialTypeCode;
    }


    /**
     * Compares the code with each constant's declaration position, which here equals its code, so
     * 3 gives GOOGLE. Any value outside 0 to 4 is passed to Logger.e and then yields UNKNOWN.
     * Reordering or inserting constants would change which code maps to which.
     */
    public static CredentialType valueOf(int credentialTypeCode) {
        if (credentialTypeCode == UNKNOWN.ordinal()) {
            return UNKNOWN;
        } else if (credentialTypeCode == EM.ordinal()) {
            return EM;
        } else if (credentialTypeCode == FACEBOOK.ordinal()) {
            return FACEBOOK;
        } else if (credentialTypeCode == GOOGLE.ordinal()) {
            return GOOGLE;
        } else if (credentialTypeCode == TWITTER.ordinal()) {
            return TWITTER;
        } else {
            Logger.e("CredentialType#valueOf","Unhandled credential type. Returning null");
        }
        return UNKNOWN;
    }
}
