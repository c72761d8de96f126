/*
 * Holds an account id and access token supplied by the caller and exposes them as
 * LoginInformation, with CredentialType.FACEBOOK as the type number.
 */
package net.elbevio.younity.domain.model.login;

import net.elbevio.younity.data.entity.serializable.CredentialType;

public class FacebookLoginInformation extends LoginInformation {

    private final String accountId;
    private final String accessToken;

    public FacebookLoginInformation(String accountId, String accessToken) {
        this.accountId = accountId;
        this.accessToken = accessToken;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public String getAccountCredential() {
        return accessToken;
    }

    /**
     * This is an ordinal, so it shifts if CredentialType's constants are reordered.
     */
    @Override
    public int getAccountEnumeration() {
        return CredentialType.FACEBOOK.ordinal();
    }
}
