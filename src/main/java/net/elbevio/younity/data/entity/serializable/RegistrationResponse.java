/*
 * Gson target for a registration reply, which bundles the account identifier, its contacts, the
 * token info, the user information, the device UUID and the cognito block.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class RegistrationResponse {

    @SerializedName("auuid")
	public String accountIdentifier;

    @SerializedName("acctcontact")
	public AccountContact[] accountContacts;

    @SerializedName("at")
	public TokenInfo tokenInfo;

    @SerializedName("userinfo")
	public UserInformation userInfo;

    @SerializedName("duuid")
	public String deviceUuid;

    @SerializedName("cognito")
    public Cognito cognito;

    @SerializedName("exaid")
    public String externalAccountIdentifier;

	/**
	 * The key "exaid" (externalAccountIdentifier) is not in the text, tokenInfo is labelled
	 * younityAccountTokenInfo, and cognito goes through String.valueOf, so a null block prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "RegistrationResponse{" +
				"accountIdentifier='" + accountIdentifier + '\'' +
				", accountContacts=" + Arrays.toString(accountContacts) +
				", younityAccountTokenInfo=" + tokenInfo +
				", userInfo=" + userInfo +
				", deviceUuid='" + deviceUuid + '\'' +
                ", "+ String.valueOf(cognito)+
				'}';
	}


}
