/*
 * Holds one PHOTO_ITEM row as plain fields with getters and setters and no DAO session or
 * relations, so nothing here reads or writes the database itself. Gson maps the short JSON keys to
 * fields through the SerializedName annotations, and the annotation string, not the field name,
 * decides which key fills a field. The full constructor takes every field in declaration order; a
 * caller passing values positionally has to keep that order, since neighbouring parameters of the
 * same type, such as make, model, name and orientation, would be swapped without any error.
 */
package greendao;

import com.google.gson.annotations.SerializedName;

/**
 * Entity for one photo library item (photo, album, folder...), mapped to table "PHOTO_ITEM" and filled
 * from the "pi" items of a volume update through Gson, like File. Every field is boxed, so a key
 * absent from the JSON leaves it null.
 */
public class PhotoItem {

    /** Not in the JSON; cleared by the client before insert so SQLite picks the row id. */
    private Long id;

    /**
     * Changing any key string here stops that key from being read: the field silently stays null
     * for payloads that still use the old key.
     */
    @SerializedName("a")
    private Double aperture;

    @SerializedName("c")
    private String comment;

    @SerializedName("pc")
    private Integer contentCount;

    /**
     * Kept as the raw number from the JSON; no unit conversion happens in this class.
     */
    @SerializedName("d")
    private Long date;

    @SerializedName("fl")
    private Integer flash;

    @SerializedName("fo")
    private Double focalLength;

    /**
     * Kept as one unparsed string; nothing here splits it into latitude and longitude.
     */
    @SerializedName("gps")
    private String gpsCoordinate;

    @SerializedName("h")
    private Integer height;

    @SerializedName("i")
    private Double iso;

    @SerializedName("t")
    private Integer itemType;

    @SerializedName("ma")
    private String make;

    @SerializedName("mo")
    private String model;

    @SerializedName("n")
    private String name;

    @SerializedName("o")
    private String orientation;

    @SerializedName("s")
    private Integer suiteType;

    /**
     * The short key "g" lands in uuid, which differs from the parentUuid value taken from "p"
     * below.
     */
    @SerializedName("g")
    private String uuid;

    @SerializedName("w")
    private Integer width;

    @SerializedName("ph")
    private String pathHash;

    @SerializedName("pph")
    private String parentPathHash;

    /**
     * A Long, so a missing "sz" key gives null rather than zero; code that unboxes it must check
     * for null first.
     */
    @SerializedName("sz")
    private Long size;

    /**
     * uniqueId, volumeUuid and deviceUuid carry no SerializedName: the client sets them from the
     * volume and device the item came from.
     */
    private String uniqueId;

    @SerializedName("mime")
    private String mimeType;

    @SerializedName("p")
    private String parentUuid;

    /**
     * Gson would still fill these two if the JSON carried keys named exactly volumeUuid or
     * deviceUuid, because a field without SerializedName is matched by its own name.
     */
    private String volumeUuid;
    private String deviceUuid;


    /**
     * Gson uses this no-argument constructor when it creates an instance, so every field starts as
     * null until a matching key is read.
     */
    public PhotoItem() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public PhotoItem(Long id) {
        this.id = id;
    }

    /**
     * The parameter order follows field declaration order, id first and deviceUuid last, with the
     * uniqueId, mimeType and parentUuid run coming after size.
     */
    public PhotoItem(Long id, Double aperture, String comment, Integer contentCount, Long date, Integer flash, Double focalLength, String gpsCoordinate, Integer height, Double iso, Integer itemType, String make, String model, String name, String orientation, Integer suiteType, String uuid, Integer width, String pathHash, String parentPathHash, Long size, String uniqueId, String mimeType, String parentUuid, String volumeUuid, String deviceUuid) {
        this.id = id;
        this.aperture = aperture;
        this.comment = comment;
        this.contentCount = contentCount;
        this.date = date;
        this.flash = flash;
        this.focalLength = focalLength;
        this.gpsCoordinate = gpsCoordinate;
        this.height = height;
        this.iso = iso;
        this.itemType = itemType;
        this.make = make;
        this.model = model;
        this.name = name;
        this.orientation = orientation;
        this.suiteType = suiteType;
        this.uuid = uuid;
        this.width = width;
        this.pathHash = pathHash;
        this.parentPathHash = parentPathHash;
        this.size = size;
        this.uniqueId = uniqueId;
        this.mimeType = mimeType;
        this.parentUuid = parentUuid;
        this.volumeUuid = volumeUuid;
        this.deviceUuid = deviceUuid;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting null before an insert lets SQLite assign the row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Like every getter here, it returns the boxed value, which is null when the key was absent;
     * unboxing it directly into a double throws a NullPointerException.
     */
    public Double getAperture() {
        return aperture;
    }

    public void setAperture(Double aperture) {
        this.aperture = aperture;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getContentCount() {
        return contentCount;
    }

    public void setContentCount(Integer contentCount) {
        this.contentCount = contentCount;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getFlash() {
        return flash;
    }

    public void setFlash(Integer flash) {
        this.flash = flash;
    }

    public Double getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(Double focalLength) {
        this.focalLength = focalLength;
    }

    public String getGpsCoordinate() {
        return gpsCoordinate;
    }

    public void setGpsCoordinate(String gpsCoordinate) {
        this.gpsCoordinate = gpsCoordinate;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Double getIso() {
        return iso;
    }

    public void setIso(Double iso) {
        this.iso = iso;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public Integer getSuiteType() {
        return suiteType;
    }

    public void setSuiteType(Integer suiteType) {
        this.suiteType = suiteType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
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

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Must be set by hand after parsing, since Gson only fills it from a key named uniqueId.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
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
}
