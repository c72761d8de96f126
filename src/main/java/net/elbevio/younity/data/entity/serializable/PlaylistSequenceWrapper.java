/*
 * Gson wrapper carrying an array of playlist updates under key "p".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class PlaylistSequenceWrapper {
    @SerializedName("p")
    public PlaylistJsonObject[] playlistUpdates;
}
