package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

/**
 * This object represents a contact of an account.
 *
 */
public class AccountContact {

    /**
     * Holds a ContactType code; the field is an int, so unknown codes pass through unchanged.
     */
    @SerializedName("type")
    public int contactType;

    //Email Addr or Phone number
    @SerializedName("info")
    public String contactInfo;
}
