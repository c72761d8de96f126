/*
 * Records app-usage events through the Amazon Mobile Analytics event client kept in
 * AnalyticsHelper.amazonAnalytics. Each public method first checks that the client is non-null,
 * builds an event with a fixed name and any attributes passed in, and adds the stored identity
 * attributes through addExternalIdDeviceUuid. It then records the event. While amazonAnalytics is
 * null, every call returns without doing anything, so events raised before the client exists are
 * dropped. The only state the class holds is the static deviceAccountDataStore, which supplies the
 * external account id and device UUID.
 */
package net.elbevio.younity.analytics.event;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.AnalyticsHelper;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;

public class AmazonMobileAnalyticsEvent {
    /**
     * Shared by every event that goes through addExternalIdDeviceUuid. It is built once, when the
     * class is first initialized, from whatever context YounityApplication.getAppContext() returns
     * at that moment.
     */
    static final MyDeviceAccountDataStore deviceAccountDataStore = new MyDeviceAccountDataStore(YounityApplication.getAppContext());

    /**
     * The event is named "paywall_trigger", not after the method. Both arguments are sent as
     * given, under the keys "conversion" and "feature", before the identity attributes are added.
     */
    public static void conversionAttempted(String conversion, String feature) {
        // A null client means analytics is not set up; the event is skipped rather than queued.
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("paywall_trigger")
                    .withAttribute("conversion", conversion)
                    .withAttribute("feature", feature);
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Unlike the other methods, this one does not call addExternalIdDeviceUuid. The "externalId"
     * and "device_uuid" attributes come only from the arguments and are attached without any empty
     * check, so the caller controls the identity values.
     */
    public static void newRegisteredMobileUser(String externalId, String deviceUUid) {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Registered_Mobile")
                    .withAttribute("externalId", externalId)
                    .withAttribute("device_uuid", deviceUUid);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Sends "app_launched". It carries only the stored identity attributes, and only those of them
     * that are non-empty.
     */
    public static void appLaunched() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("app_launched");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void newMultiDeviceUserDetected() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("New_Device_Connected");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * The four clickOrOpenIn methods differ only in event name: Accessed_Photo, Accessed_Video,
     * Accessed_Music and Accessed_Document.
     */
    public static void clickOrOpenInImage() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Accessed_Photo");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }
    public static void clickOrOpenInVideo() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Accessed_Video");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }
    public static void clickOrOpenInMusic() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Accessed_Music");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }
    public static void clickOrOpenInDocument() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Accessed_Document");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * The four group methods send names that start with "Group_Accessed_". A music album maps to
     * "Group_Accessed_Music_Album", and a photo album maps to the shorter "Group_Accessed_Album".
     */
    public static void folderClicked() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Group_Accessed_Folder");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void photoAlbumClicked() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Group_Accessed_Album");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void musicPlaylistClicked() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Group_Accessed_Playlist");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void musicAlbumClicked() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Group_Accessed_Music_Album");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void openInImage() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Open_In_Photo");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Every non-image item is reported under the single name "Open_In_Document", whatever its
     * actual type.
     */
    public static void openInNonImage() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Open_In_Document");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Uses the same "ContentType" key as exportItemClick, so the two events can be compared by
     * that attribute.
     */
    public static void downloadItem(String contentType) {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Downloaded_File")
                    .withAttribute("ContentType", contentType);
            addExternalIdDeviceUuid(event);

            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void exportItemClick(String contentType) {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("export_item")
                    .withAttribute("ContentType", contentType);
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Mutates the event in place, and callers invoke it between createEvent and recordEvent. Each
     * store getter is called twice, once for the test and once for the value. An empty or null
     * value is skipped, not sent blank. For example, with an empty external id and a stored UUID,
     * only "device_uuid" is attached.
     */
    private static void addExternalIdDeviceUuid(AnalyticsEvent event) {
        if(!TextUtils.isEmpty(deviceAccountDataStore.getExternalAccountIdentifier())) {
            event.addAttribute("externalId", deviceAccountDataStore.getExternalAccountIdentifier());
        }
        if(!TextUtils.isEmpty(deviceAccountDataStore.getDeviceUuid())) {
            event.addAttribute("device_uuid", deviceAccountDataStore.getDeviceUuid());
        }
    }

    /**
     * This name and the other Chromecast and resumable-video names use spaces instead of
     * underscores. The exact string is what identifies the event in the recorded data, so it must
     * stay unchanged.
     */
    public static void chromecastAudioStarted() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Chromecast Audio Started");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void chromecastAudioStopped() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Chromecast Audio Stopped");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void chromecastVideoStarted() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Chromecast Video Started");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void chromecastVideoStopped() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Chromecast Video Stopped");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Restarted and Resumed are separate events, so the two outcomes of a resumable video are
     * counted apart.
     */
    public static void resumableVideoRestarted() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Resumable Video Restarted");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    public static void resumableVideoResumed() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("Resumable Video Resumed");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * The chosen quality is sent under "resolution", as FlurryEvent sends it.
     */
    public static void userChangedVideoQuality(String type) {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("User Changed Video Quality")
                    .withAttribute("resolution", type);
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

    /**
     * Reported under the name "InvitedFriend", not "sentInvite".
     */
    public static void sentInvite() {
        if (AnalyticsHelper.amazonAnalytics != null) {
            AnalyticsEvent event = AnalyticsHelper.amazonAnalytics.getEventClient()
                    .createEvent("InvitedFriend");
            addExternalIdDeviceUuid(event);
            AnalyticsHelper.amazonAnalytics.getEventClient().recordEvent(event);
        }
    }

}
