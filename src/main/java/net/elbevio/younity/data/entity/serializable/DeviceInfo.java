/*
 * Gson model of one device record read under short keys, with the device's volumes nested as an
 * array under "v".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("duuid")
    public String deviceUuid;

    /**
     * Kept as a raw int code from "ddt"; if the key is absent it stays 0.
     */
    @SerializedName("ddt")
    public int type;

    @SerializedName("dname")
    public String name;

    @SerializedName("dos")
    public int os;

    @SerializedName("dla")
    public String localNetworkAddress;

    @SerializedName("dpa")
    public String p2pAddress;

    @SerializedName("dcv")
    public String clientVersion;

    /**
     * Raw int code read from "dst"; if the key is absent it stays 0.
     */
    @SerializedName("dst")
    public int availability;

    /**
     * If the "dd" key is absent this stays false.
     */
    @SerializedName("dd")
    public boolean deviceDeleted;

    @SerializedName("v")
    public VolumeInfo[] volumeInfos;

    @SerializedName("hwv")
    public String hardwareVersion;

    @SerializedName("swv")
    public String softwareVersion;


}
