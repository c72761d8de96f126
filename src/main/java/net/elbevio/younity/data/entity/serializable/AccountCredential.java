/*
 * Gson model of one account credential: a key stored under "hash", an int type, and an identifier.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class AccountCredential {
    @SerializedName("hash")
    public String credentialKey;

    @SerializedName("type")
    public int credentialType;

    @SerializedName("id")
    public String identifier;
}
