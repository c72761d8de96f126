/*
 * Gson-mapped body for registering a device, in which each public field is written under the short
 * JSON key in its annotation, and contact, credential and user information are nested as objects.
 * RegistrationRequestPayloadWrapper returns it as the root element of its JSON payload.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {
    @SerializedName("aid")
    public String androidId;
    @SerializedName("aifa")
    public String advertisingId;
    @SerializedName("id")
    public String[] deviceIdentifier = new String[1];
    @SerializedName("name")
    public String deviceName;
    @SerializedName("devicetype")
    public int deviceType;
    @SerializedName("ostype")
    public int osType;
    @SerializedName("swv")
    public String softwareVersion;
    @SerializedName("hwv")
    public String hardwareVersion;
    @SerializedName("cv")
    public String version;
    @SerializedName("lang")
    public String lang;
    @SerializedName("locale")
    public String locale;
    /**
     * As a primitive, this is always written, as false when never set, while null object fields
     * are left out by the default Gson the wrappers build.
     */
    @SerializedName("jail_broken")
    public boolean rooted;
    @SerializedName("contact")
    public AccountContact contact;
    @SerializedName("cred")
    public AccountCredential credential;
    @SerializedName("userinfo")
    public UserInformation userInformation;

}
