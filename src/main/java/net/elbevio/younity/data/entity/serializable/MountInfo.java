/*
 * Gson model of a mount, with its availability code, path, and deleted and home flags, all read
 * under short keys.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class MountInfo {

    //availability
    @SerializedName("vrs")
    public int availability;

    @SerializedName("vrp")
    public String path;

    @SerializedName("vrd")
    public boolean mountDeleted;

    @SerializedName("vrh")
    public boolean mountHome;

    /**
     * The path is wrapped in single quotes, so an empty path shows as '' and a null path shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "MountInfo{" +
                "availability=" + availability +
                ", path='" + path + '\'' +
                ", mountDeleted=" + mountDeleted +
                ", mountHome=" + mountHome +
                '}';
    }
}
