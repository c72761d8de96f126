/*
 * Gson target describing a storage volume, with its UUID, name, mount infos, availability and type
 * codes, and home or deleted flags.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class VolumeInfo {

    @SerializedName("vuuid")
    public String volumeUuid;

    @SerializedName("vn")
	public String name;

    /**
     * Null when the JSON has no "vr" key.
     */
    @SerializedName("vr")
    public MountInfo[] mountInfos;

    @SerializedName("vs")
	public int availability;

    @SerializedName("vt")
	public int type;

    @SerializedName("vh")
	public boolean volumeHome;

    @SerializedName("vd")
    public boolean volumeDeleted;

}
