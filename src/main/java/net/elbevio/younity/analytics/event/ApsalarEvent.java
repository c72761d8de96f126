/*
 * Sends app-usage events to the Apsalar SDK, but only when AdvertisingIdPrefCache reports that
 * limit-ad-tracking is off. Each method reads that flag fresh on every call, and while it is set
 * the method sends nothing. Otherwise it sends a fixed event name. Registration, launch and
 * download also carry one key/value attribute. Most names match those used by
 * AmazonMobileAnalyticsEvent; the class keeps no state of its own.
 */
package net.elbevio.younity.analytics.event;

import com.apsalar.sdk.Apsalar;

import net.elbevio.younity.analytics.AdvertisingIdPrefCache;

public class ApsalarEvent {

    /**
     * The caller's externalId is sent as given under "externalId". Nothing here checks it for
     * empty values.
     */
    public static void newRegisteredMobileUser(String externalId) {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Registered_Mobile", "externalId", externalId);
        }
    }

    /**
     * Unlike the Amazon counterpart, this takes the external id as a parameter rather than reading
     * it from a data store.
     */
    public static void appLaunched(String externalId) {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("app_launched", "externalId", externalId);
        }
    }

    public static void newMultiDeviceUserDetected() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("New_Device_Connected");
        }
    }

    public static void clickOrOpenInImage() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Accessed_Photo");
        }
    }
    public static void clickOrOpenInVideo() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Accessed_Video");
        }
    }
    public static void clickOrOpenInMusic() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Accessed_Music");
        }
    }
    public static void clickOrOpenInDocument() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Accessed_Document");
        }
    }

    public static void folderClicked() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Group_Accessed_Folder");
        }
    }

    public static void photoAlbumClicked() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Group_Accessed_Album");
        }
    }

    public static void musicPlaylistClicked() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Group_Accessed_Playlist");
        }
    }

    public static void musicAlbumClicked() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Group_Accessed_Music_Album");
        }
    }

    public static void openInImage() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Open_In_Photo");
        }
    }

    public static void openInNonImage() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Open_In_Document");
        }
    }

    /**
     * The "ContentType" key matches the attribute that the Amazon download event uses.
     */
    public static void downloadItem(String contentType) {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("Downloaded_File", "ContentType", contentType);
        }
    }

    /**
     * It has the same gate as every other method: with limit-ad-tracking enabled, the invite goes
     * unreported.
     */
    public static void sentInvite() {
        if (!AdvertisingIdPrefCache.getInstance().isLimitAdTrackingEnabled()) {
            Apsalar.event("InvitedFriend");
        }
    }
}
