/*
 * Gson model of nine boolean feature flags, each read from its own JSON key; a flag whose key is
 * absent from the JSON keeps Java's default of false.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class AccountFeatures {

    @SerializedName("acd")
    public boolean amazonCloudDevice;

    @SerializedName("file_downloads")
    public boolean fileDownloads;

    @SerializedName("smart_streaming")
    public boolean smartStreaming;

    @SerializedName("remote_file_access")
    public boolean remoteFileAccess;

    @SerializedName("remote_logging")
    public boolean remoteLogging;

    @SerializedName("debug")
    public boolean debuggable;
    @SerializedName("backend_tracking")
    public boolean backendTracking;
    @SerializedName("flurry")
    public boolean flurry;
    @SerializedName("apsalar")
    public boolean apsalar;


    /**
     * Fields are printed in a different order from their declaration, with remoteLogging after
     * debuggable and the last three reversed; a new flag must be added here by hand or it will not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "AccountFeatures{" +
                "amazonCloudDevice=" + amazonCloudDevice +
                ", fileDownloads=" + fileDownloads +
                ", smartStreaming=" + smartStreaming +
                ", remoteFileAccess=" + remoteFileAccess +
                ", debuggable=" + debuggable +
                ", remoteLogging=" + remoteLogging +
                ", apsalar=" + apsalar +
                ", flurry=" + flurry +
                ", backendTracking=" + backendTracking +
                '}';
    }
}
