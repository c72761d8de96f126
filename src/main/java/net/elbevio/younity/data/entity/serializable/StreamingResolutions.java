/*
 * Gson-mapped original size and list of resolution strings, nested inside SupplementaryMetaData.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class StreamingResolutions {

    @SerializedName("oHeight")
    public String originalHeight;

    /**
     * Gson matches the key exactly as spelled, "oWdith".
     */
    @SerializedName("oWdith")
    public String originalWidth;

    @SerializedName("resolutions")
    public String[] resolutions;

}
