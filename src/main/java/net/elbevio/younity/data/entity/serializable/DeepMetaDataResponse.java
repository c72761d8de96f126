/*
 * Gson response that holds a two-level map of full metadata under key successfulMetadataItems,
 * with string keys at both levels.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DeepMetaDataResponse {

    @SerializedName(value = "successfulMetadataItems")
    public Map<String, Map<String, FullMetaData>> deepMetaDataMap;

}
