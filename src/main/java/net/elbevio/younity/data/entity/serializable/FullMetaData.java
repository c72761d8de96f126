package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

/**
 * represents meta data about the contents of a file
 *
 */
public class FullMetaData {

    /**
     * Pairs an item's base metadata with its supplementary metadata.
     */
    @SerializedName("metadata")
    public MetaData metaData;

    @SerializedName("supplementaryMetadata")
    public SupplementaryMetaData supplementaryMetaData;
}
