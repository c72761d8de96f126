/*
 * Gson request body with an email, the previous hash under "prev" and the new one under "hash".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class CredentialModificationRequest {

    @SerializedName("email")
    public String email;

    @SerializedName("prev")
    public String oldPasswordHash;

    @SerializedName("hash")
    public String newPasswordHash;
}
