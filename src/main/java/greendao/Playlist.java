package greendao;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "PLAYLIST"; the "p" items of a volume update fill it through
 * PlaylistJsonObject. A playlist is identified by its pid together with its device.
 */
public class Playlist {

    private Long id;
    /**
     * Gson fills pid and name from the JSON keys "pid" and "name"; the annotations keep that
     * mapping if the fields are renamed.
     */
    @SerializedName("pid")
    private String pid;

    @SerializedName("name")
    private String name;

    /** Not in the JSON; set by the client from the device the playlist came from. */
    private String deviceUuid;



    public Playlist() {
    }

    public Playlist(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the PLAYLIST columns; PlaylistDao.readEntity calls it in that order.
     */
    public Playlist(Long id, String pid, String name, String deviceUuid) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.deviceUuid = deviceUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
