/*
 * Gson model holding one invite URL, read from key invite_url.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Invite link to share.
 *
 */
public class InviteLink {

    @SerializedName("invite_url")
    public String inviteUrl;

    /**
     * Prints only the invite URL.
     */
    @Override
    public String toString() {
        return "InviteLink{" +
                "inviteUrl=" + inviteUrl +
                '}';
    }
}
