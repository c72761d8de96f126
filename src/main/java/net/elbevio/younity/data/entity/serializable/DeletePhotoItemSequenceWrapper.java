/*
 * Gson wrapper carrying, under key "pid", an array of photo item deletions, each a
 * DeletePhotoItemWrapper from the parent package.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import net.elbevio.younity.data.entity.DeletePhotoItemWrapper;

public class DeletePhotoItemSequenceWrapper {
    @SerializedName("pid")
    public DeletePhotoItemWrapper[] deletePhotoItemSequenceWrappers;
}
