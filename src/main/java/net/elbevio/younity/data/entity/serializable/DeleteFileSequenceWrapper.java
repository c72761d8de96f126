/*
 * Gson wrapper carrying an array of file deletions under key "d".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class DeleteFileSequenceWrapper {
    @SerializedName("d")
    public DeleteFileWrapper[] deleteFileWrappers;
}
