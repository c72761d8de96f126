/*
 * Plain data holder for one row of the DOWNLOAD table, filled and read by DownloadDao. Every field
 * uses a boxed type, so null stands for an SQL NULL column or a value not yet set.
 */
package greendao;

/**
 * Entity mapped to table "DOWNLOAD".
 */
public class Download {

    /**
     * Null until the row is inserted; DownloadDao then writes the new row id here.
     */
    private Long id;
    private String uniqueFileId;
    /**
     * Integer, not int, so that an unset status can be stored as NULL and read back as null.
     */
    private Integer downloadStatus;
    private Long progressCurrent;
    private Long progressTotal;
    private String downloadLocationUri;
    private String volumeUuid;
    private String deviceUuid;

    /**
     * Leaves every field null; DownloadDao.readEntity with an existing instance can fill one
     * created this way.
     */
    public Download() {
    }

    public Download(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that DownloadDao.readEntity reads from the cursor
     * (id at offset 0 through deviceUuid at offset 7).
     */
    public Download(Long id, String uniqueFileId, Integer downloadStatus, Long progressCurrent, Long progressTotal, String downloadLocationUri, String volumeUuid, String deviceUuid) {
        this.id = id;
        this.uniqueFileId = uniqueFileId;
        this.downloadStatus = downloadStatus;
        this.progressCurrent = progressCurrent;
        this.progressTotal = progressTotal;
        this.downloadLocationUri = downloadLocationUri;
        this.volumeUuid = volumeUuid;
        this.deviceUuid = deviceUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueFileId() {
        return uniqueFileId;
    }

    public void setUniqueFileId(String uniqueFileId) {
        this.uniqueFileId = uniqueFileId;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Long getProgressCurrent() {
        return progressCurrent;
    }

    public void setProgressCurrent(Long progressCurrent) {
        this.progressCurrent = progressCurrent;
    }

    public Long getProgressTotal() {
        return progressTotal;
    }

    public void setProgressTotal(Long progressTotal) {
        this.progressTotal = progressTotal;
    }

    public String getDownloadLocationUri() {
        return downloadLocationUri;
    }

    public void setDownloadLocationUri(String downloadLocationUri) {
        this.downloadLocationUri = downloadLocationUri;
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
