package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

/**
 * represents meta data about the contents of a file
 */
public class ContentMetaData {
    /**
     * Only video metadata is read; any other content keys are ignored.
     */
    @SerializedName("videoMetadata")
    public VideoMetaData videoMetaData;
}
