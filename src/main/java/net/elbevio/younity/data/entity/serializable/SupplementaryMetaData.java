/*
 * Gson-mapped extra metadata that pairs an absolute path with nested streaming resolutions.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class SupplementaryMetaData {

    @SerializedName("absPath")
    public String absolutePath;

    @SerializedName("streamingResolutions")
    public StreamingResolutions streamingResolutions;

}
