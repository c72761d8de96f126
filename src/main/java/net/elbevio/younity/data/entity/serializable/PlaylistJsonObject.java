/*
 * Playlist entity extended with an array of file path hashes read from "pathHash".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import greendao.Playlist;

public class PlaylistJsonObject extends Playlist {
    @SerializedName("pathHash")
    public String[] filePathHashes;
}
