/*
 * Gson response pairing an update timestamp under "ts" with an array of device records under "d".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeviceCloudUpdatesResponse {

    @SerializedName("ts")
    public long lastUpdateTime;

    @SerializedName("d")
    public DeviceInfo[] deviceUpdates;
}
