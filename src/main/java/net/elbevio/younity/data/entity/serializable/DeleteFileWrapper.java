/*
 * One file deletion, identified by the path hash under "pathHash".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeleteFileWrapper {
    @SerializedName("pathHash")
    public String pathHashToDelete;
}
