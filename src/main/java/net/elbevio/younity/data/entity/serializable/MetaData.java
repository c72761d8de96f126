/*
 * Gson model of one file or folder's metadata. Boxed types let an absent key stay null, which is
 * distinct from zero or false.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

/**
 * represents meta data about the contents of a file
 *
 */
public class MetaData {

    @SerializedName("path")
    public String path;

    @SerializedName("pph")
    public String parentPathHash;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public Integer type;

    @SerializedName("action")
    public Integer action;

    @SerializedName("mime")
    public String mimeType;

    @SerializedName("digest")
    public String digest;

    /**
     * Boxed, so null means the key was absent, not that the item is a directory.
     */
    @SerializedName("isFile")
    public Boolean isFile;

    @SerializedName("deleted")
    public Boolean deleted;

    /**
     * Boxed Long; null means no "lastUpdate" key was present, not a zero timestamp.
     */
    @SerializedName("lastUpdate")
    public Long lastUpdate;

    @SerializedName("lastDeviceId")
    public Long lastDeviceId;

    @SerializedName("ph")
    public String pathHash;

    @SerializedName("volume")
    public String volumeUuid;

    @SerializedName("mtc")
    public Integer mediaType;

    @SerializedName("ih")
    public Boolean isHome;

    @SerializedName("ci")
    public Boolean isImageDirectory;

    /**
     * Nested details about the content, such as video metadata, read under "content".
     */
    @SerializedName("content")
    public ContentMetaData contentMetaData;
}
