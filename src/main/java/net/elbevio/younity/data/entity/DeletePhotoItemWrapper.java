/*
 * JSON entry that carries one photo item UUID to delete under key "g".
 */
package net.elbevio.younity.data.entity;

import com.google.gson.annotations.SerializedName;

public class DeletePhotoItemWrapper {
    @SerializedName("g")
    public String photoItemUuidToDelete;
}
