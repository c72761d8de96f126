/*
 * Gson wrapper carrying an array of greenDAO File entities under key "n".
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import greendao.File;

public class FileSequenceWrapper {
    @SerializedName("n")
    public File[] fileUpdates;
}
