/*
 * Gson-mapped descriptive and technical data for one video, covering title, genre, artist, season
 * and episode, frame size, rotation, codecs, duration, a description and several boolean flags.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class VideoMetaData {

    /**
     * Kept as a raw int. Any value can arrive, including ones no enum defines.
     */
    @SerializedName("vt")
    public int volumeType;

    @SerializedName("titl")
    public String title;

    /**
     * Frame height and width default to 0 when their keys are missing.
     */
    @SerializedName("frameHeight")
    public int frameHeight;

    @SerializedName("frameWidth")
    public int frameWidth;

    @SerializedName("gnre")
    public String genre;

    /**
     * The name reads 240p, but the key read and written is "yuv420p".
     */
    @SerializedName("yuv420p")
    public boolean isYuv240p;

    @SerializedName("arts")
    public String artist;

    @SerializedName("rotate")
    public int rotate;

    @SerializedName("hasBeenCategorized")
    public boolean hasBeenCategorized;

    @SerializedName("vcodec")
    public String videoCodec;

    /**
     * Duration arrives as a string, so any numeric use has to parse it.
     */
    @SerializedName("drtn")
    public String duration;

    @SerializedName("cantBeThumbed")
    public boolean cantBeThumbed;

    @SerializedName("acodec")
    public String audioCodec;

    @SerializedName("sesn")
    public String season;

    @SerializedName("epis")
    public String episode;

    /**
     * Key "suco". Like the other booleans, it reads as false when absent.
     */
    @SerializedName("suco")
    public boolean hasSupportedMedia;

    @SerializedName("hdrm")
    public boolean isDrmProtected;

    @SerializedName("desc")
    public String description;

}
