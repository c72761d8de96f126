/*
 * Maps three download states to integer codes 0 to 2 and decodes codes back into states, treating
 * unknown codes as NOT_DOWNLOADED.
 */
package net.elbevio.younity.presentation.view;

public enum DownloadStatus {
    DOWNLOAD_COMPLETE(0), DOWNLOAD_IN_PROGRESS(1), NOT_DOWNLOADED(2);
    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A null code means NOT_DOWNLOADED; any other value goes through the int overload.
     */
    public static DownloadStatus valueOf(Integer downloadStatus) {
        if (downloadStatus == null) return NOT_DOWNLOADED;
        return valueOf(downloadStatus.intValue());
    }

    public static DownloadStatus valueOf(int downloadStatus) {
        switch (downloadStatus) {
            case 0:
                return DOWNLOAD_COMPLETE;
            case 1:
                return DOWNLOAD_IN_PROGRESS;
            // Any code other than 0 or 1, such as 5 or -1, yields NOT_DOWNLOADED, so decoding
            // never throws.
            default:
                return NOT_DOWNLOADED;
        }
    }
}
