/*
 * Gson wrapper carrying an array of greenDAO PhotoItem entities under key "pi".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import greendao.PhotoItem;

public class PhotoItemSequenceWrapper {
    @SerializedName("pi")
    public PhotoItem[] photoItems;
}
