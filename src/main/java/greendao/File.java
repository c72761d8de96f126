/*
 * Holds one file or non-file entry that Gson can fill from JSON, mapping short keys to fields
 * through @SerializedName. Every field is a boxed type, so a key missing from the JSON leaves its
 * field null, and the getters and setters pass values through without checks. Three methods derive
 * text from the stored fields: getPrettyName builds a display label from isFile, mediaType, title
 * and name, getMusicDescription joins the album and artist names, and toString prints most fields.
 * The only call order needed is that isFile is set before getPrettyName runs.
 */
package greendao;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * Instances share no static state and are freely mutable; equals and hashCode are not overridden,
 * so two instances with identical fields are still unequal and hash by identity.
 */
public class File {

    private Long id;

    /**
     * Must be non-null before getPrettyName is called, because that method unboxes it in an if
     * test; true takes the media-type branch, false takes the canonicalized-name branch.
     */
    @SerializedName("isFile")
    private Boolean isFile;

    @SerializedName("ih")
    private Boolean isHome;

    @SerializedName("ci")
    private Boolean isImageDirectory;

    /**
     * Kept exactly as received, like parentPathHash; nothing in this class computes, checks or
     * compares either hash.
     */
    @SerializedName("ph")
    private String pathHash;

    @SerializedName("pph")
    private String parentPathHash;

    @SerializedName("name")
    private String name;

    @SerializedName("path")
    private String path;

    /**
     * Stored as a raw integer code and turned into a MediaType only inside getPrettyName, so Gson
     * accepts any integer here and the valid range is whatever MediaType.valueOf handles.
     */
    @SerializedName("mtc")
    private Integer mediaType;

    @SerializedName("mod")
    private Long modificationTime;

    @SerializedName("size")
    private Long size;

    @SerializedName("albm")
    private String albumName;

    @SerializedName("arts")
    private String artistName;

    @SerializedName("trck")
    private Integer trackNumber;

    @SerializedName("trtk")
    private Integer trackCount;

    @SerializedName("gnre")
    private String genre;

    /**
     * Read by getPrettyName only when the media type is VIDEO and the title is non-empty; for
     * every other entry it has no effect on the label.
     */
    @SerializedName("titl")
    private String title;

    @SerializedName("pcst")
    private Boolean isPodcast;

    @SerializedName("dttk")
    private Long dateTaken;

    @SerializedName("make")
    private String cameraMake;

    @SerializedName("modl")
    private String cameraModel;

    @SerializedName("gpsc")
    private String imageGpsCoordinates;

    @SerializedName("drtn")
    private Long duration;

    @SerializedName("trkl")
    private Long trackLength;

    @SerializedName("desc")
    private String description;

    @SerializedName("sesn")
    private Integer seasonNumber;

    @SerializedName("epis")
    private Integer episodeNumber;

    @SerializedName("suco")
    private Boolean hasSupportedMediaCodec;

    @SerializedName("hdrm")
    private Boolean isDrmProtected;

    @SerializedName("vt")
    private Integer videoType;

    @SerializedName("aid")
    private String albumUuid;

    @SerializedName("pfa")
    private Boolean processedFullArt;

    @SerializedName("ha")
    private Boolean hasArtwork;

    private String volumeUuid;

    private String deviceUuid;

    private String uniqueId;

    /**
     * Serialized like the other annotated fields, but digest and mime are the two fields left out
     * of the toString output.
     */
    @SerializedName("digest")
    private String digest;

    @SerializedName("mime")
    private String mime;

    /**
     * Leaves every field null; Gson can use this constructor when it builds an instance from JSON
     * and then set the fields reflectively.
     */
    public File() {
    }

    /**
     * Sets only id and leaves isFile null, so getPrettyName throws until setIsFile is called.
     */
    public File(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional in field declaration order; many neighbouring parameters share a
     * type, so a swapped pair such as albumName and artistName still compiles, and a new field
     * must be added at the matching place in both the list and the assignments.
     */
    public File(final Long id, final Boolean isFile, final Boolean isHome, final Boolean isImageDirectory, final String pathHash,
                final String parentPathHash, final String name, final String path, final Integer mediaType,
                final Long modificationTime, final Long size, final String albumName, final String artistName,
                final Integer trackNumber, final Integer trackCount, final String genre, final String title,
                final Boolean isPodcast, final Long dateTaken, final String cameraMake, final String cameraModel,
                final String imageGpsCoordinates, final Long duration, final Long trackLength, final String description,
                final Integer seasonNumber, final Integer episodeNumber, final Boolean hasSupportedMediaCodec,
                final Boolean isDrmProtected, final Integer videoType, final String albumUuid, final Boolean processedFullArt,
                final Boolean hasArtwork, final String volumeUuid, final String deviceUuid, final String uniqueId,
                final String digest, final String mime) {
        this.id = id;
        this.isFile = isFile;
        this.isHome = isHome;
        this.isImageDirectory = isImageDirectory;
        this.pathHash = pathHash;
        this.parentPathHash = parentPathHash;
        this.name = name;
        this.path = path;
        this.mediaType = mediaType;
        this.modificationTime = modificationTime;
        this.size = size;
        this.albumName = albumName;
        this.artistName = artistName;
        this.trackNumber = trackNumber;
        this.trackCount = trackCount;
        this.genre = genre;
        this.title = title;
        this.isPodcast = isPodcast;
        this.dateTaken = dateTaken;
        this.cameraMake = cameraMake;
        this.cameraModel = cameraModel;
        this.imageGpsCoordinates = imageGpsCoordinates;
        this.duration = duration;
        this.trackLength = trackLength;
        this.description = description;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.hasSupportedMediaCodec = hasSupportedMediaCodec;
        this.isDrmProtected = isDrmProtected;
        this.videoType = videoType;
        this.albumUuid = albumUuid;
        this.processedFullArt = processedFullArt;
        this.hasArtwork = hasArtwork;
        this.volumeUuid = volumeUuid;
        this.deviceUuid = deviceUuid;
        this.uniqueId = uniqueId;
        this.digest = digest;
        this.mime = mime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsFile() {
        return isFile;
    }

    public void setIsFile(Boolean isFile) {
        this.isFile = isFile;
    }

    public Boolean getIsHome() {
        return isHome;
    }

    public void setIsHome(Boolean isHome) {
        this.isHome = isHome;
    }

    public Boolean getIsImageDirectory() {
        return isImageDirectory;
    }

    public void setIsImageDirectory(Boolean isImageDirectory) {
        this.isImageDirectory = isImageDirectory;
    }

    public String getPathHash() {
        return pathHash;
    }

    public void setPathHash(String pathHash) {
        this.pathHash = pathHash;
    }

    public String getParentPathHash() {
        return parentPathHash;
    }

    public void setParentPathHash(String parentPathHash) {
        this.parentPathHash = parentPathHash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public Long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public Integer getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(Integer trackNumber) {
        this.trackNumber = trackNumber;
    }

    public Integer getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(Integer trackCount) {
        this.trackCount = trackCount;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIsPodcast() {
        return isPodcast;
    }

    public void setIsPodcast(Boolean isPodcast) {
        this.isPodcast = isPodcast;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getCameraMake() {
        return cameraMake;
    }

    public void setCameraMake(String cameraMake) {
        this.cameraMake = cameraMake;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public String getImageGpsCoordinates() {
        return imageGpsCoordinates;
    }

    public void setImageGpsCoordinates(String imageGpsCoordinates) {
        this.imageGpsCoordinates = imageGpsCoordinates;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getTrackLength() {
        return trackLength;
    }

    public void setTrackLength(Long trackLength) {
        this.trackLength = trackLength;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public Boolean getHasSupportedMediaCodec() {
        return hasSupportedMediaCodec;
    }

    public void setHasSupportedMediaCodec(Boolean hasSupportedMediaCodec) {
        this.hasSupportedMediaCodec = hasSupportedMediaCodec;
    }

    public Boolean getIsDrmProtected() {
        return isDrmProtected;
    }

    public void setIsDrmProtected(Boolean isDrmProtected) {
        this.isDrmProtected = isDrmProtected;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public String getAlbumUuid() {
        return albumUuid;
    }

    public void setAlbumUuid(String albumUuid) {
        this.albumUuid = albumUuid;
    }

    public Boolean getProcessedFullArt() {
        return processedFullArt;
    }

    public void setProcessedFullArt(Boolean processedFullArt) {
        this.processedFullArt = processedFullArt;
    }

    public Boolean getHasArtwork() {
        return hasArtwork;
    }

    public void setHasArtwork(Boolean hasArtwork) {
        this.hasArtwork = hasArtwork;
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    /**
     * Returns the label to show for this entry: a video's title when it has one, otherwise its
     * name, and for non-file entries a canonicalized name.
     */
    public String getPrettyName() {
        String prettyName;

        // Auto-unboxing the Boolean throws NullPointerException when isFile is null, so any
        // instance reaching here must have it set.
        if(isFile) {
            // The stored integer code is converted through MediaType.valueOf on each call; nothing
            // is cached.
            MediaType mediaTypeType = MediaType.valueOf(mediaType);
            // TextUtils.isEmpty is true for both null and "", so either value falls through to
            // name. Example: VIDEO with title "Pilot" and name "s01e01.mkv" gives "Pilot"; the
            // same entry with an empty title gives "s01e01.mkv".
            if ((mediaTypeType.equals(MediaType.VIDEO)) && (!TextUtils.isEmpty(title))) {
                prettyName = title;
            } else {
                // Any media type other than VIDEO lands here too, so audio and image entries show
                // their name even when a title is stored.
                prettyName = name;
            }
        } else {
            // For non-file entries neither mediaType nor title is read; the label depends only on
            // name after StringUtils.canonicalize.
            prettyName = StringUtils.canonicalize(name);
        }

        return prettyName;
    }

    /**
     * Builds "album - artist" from whichever parts are non-empty, skipping null and "" values
     * alike, and returns "" when both are missing rather than null.
     */
    public String getMusicDescription() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(getAlbumName())) {
            sb.append(getAlbumName());
        }

        // The separator is added only when both parts are present, so one part alone never gains a
        // stray " - ". Example: album "Blue" with artist "Joni" gives "Blue - Joni"; artist "Joni"
        // alone gives "Joni".
        if ((!TextUtils.isEmpty(getAlbumName())) && (!TextUtils.isEmpty(getArtistName()))) {
            sb.append(" - ");
        }

        if (!TextUtils.isEmpty(getArtistName())) {
            sb.append(getArtistName());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // Fields appear in a different order from the declarations, with volumeUuid, deviceUuid
        // and uniqueId after id and parentPathHash last. String fields are wrapped in single
        // quotes, so a null string prints as 'null' while a null number or Boolean prints as bare
        // null.
        return "File{" +
                "id=" + id +
                ", volumeUuid='" + volumeUuid + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", isFile=" + isFile +
                ", isHome=" + isHome +
                ", isImageDirectory=" + isImageDirectory +
                ", pathHash='" + pathHash + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", mediaType=" + mediaType +
                ", modificationTime=" + modificationTime +
                ", size=" + size +
                ", albumName='" + albumName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", trackNumber=" + trackNumber +
                ", trackCount=" + trackCount +
                ", genre='" + genre + '\'' +
                ", title='" + title + '\'' +
                ", isPodcast=" + isPodcast +
                ", dateTaken=" + dateTaken +
                ", cameraMake='" + cameraMake + '\'' +
                ", cameraModel='" + cameraModel + '\'' +
                ", imageGpsCoordinates='" + imageGpsCoordinates + '\'' +
                ", duration=" + duration +
                ", trackLength=" + trackLength +
                ", description='" + description + '\'' +
                ", seasonNumber=" + seasonNumber +
                ", episodeNumber=" + episodeNumber +
                ", hasSupportedMediaCodec=" + hasSupportedMediaCodec +
                ", isDrmProtected=" + isDrmProtected +
                ", videoType=" + videoType +
                ", albumUuid='" + albumUuid + '\'' +
                ", processedFullArt=" + processedFullArt +
                ", hasArtwork=" + hasArtwork +
                ", parentPathHash='" + parentPathHash + '\'' +
                '}';
    }
}
