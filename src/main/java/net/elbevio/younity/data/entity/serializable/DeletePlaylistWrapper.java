/*
 * One playlist deletion, identified by the id under key "pid".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeletePlaylistWrapper {
    @SerializedName("pid")
    public String playlistIdToDelete;
}
