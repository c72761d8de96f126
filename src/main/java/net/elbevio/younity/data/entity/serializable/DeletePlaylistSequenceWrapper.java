/*
 * Gson wrapper carrying an array of playlist deletions under key "pd".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeletePlaylistSequenceWrapper {
    @SerializedName("pd")
    public DeletePlaylistWrapper[] deletePlaylistWrappers;
}
