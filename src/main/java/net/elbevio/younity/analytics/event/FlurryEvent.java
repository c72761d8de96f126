/*
 * Records app analytics through static FlurryAgent calls, keeping no state of its own. Screen
 * views and item views start Flurry timed events and hand back a FlurryTimedEventCallback carrying
 * the same event name, and the caller closes the timing by calling endEvent on it. The other
 * methods log a one-off event at once, usually with a fresh HashMap that puts each String argument
 * under a fixed key. FlurryCancelableEventCallback works the other way round: nothing is sent when
 * it is built, and the event is logged only when endEvent runs with canceled false.
 */
package net.elbevio.younity.analytics.event;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryEvent {

    /**
     * Passing true to logEvent starts a timed event, and the callback returned must later have
     * endEvent called on it, because Flurry closes the timing only through endTimedEvent with the
     * identical name.
     */
    public static Event.CancelableEventCallback currentlyPlayingNavBarClick() {
        FlurryAgent.logEvent("CurrentlyPlayingView", true);
        return new FlurryTimedEventCallback("CurrentlyPlayingView");
    }

    public static Event.CancelableEventCallback videoCategoryNavBarClick() {
        FlurryAgent.logEvent("VideosView", true);
        return new FlurryTimedEventCallback("VideosView");
    }

    public static Event.CancelableEventCallback photosCategoryNavBarClick() {
        FlurryAgent.logEvent("PhotosView", true);
        return new FlurryTimedEventCallback("PhotosView");
    }

    public static Event.CancelableEventCallback musicCategoryNavBarClick() {
        FlurryAgent.logEvent("MusicView", true);
        return new FlurryTimedEventCallback("MusicView");
    }

    public static Event.CancelableEventCallback filesCategoryNavBarClick() {
        FlurryAgent.logEvent("AllFilesView", true);
        return new FlurryTimedEventCallback("AllFilesView");
    }

    public static Event.CancelableEventCallback helpAndSupportNavBarClick() {
        FlurryAgent.logEvent("HelpAndSupportView", true);
        return new FlurryTimedEventCallback("HelpAndSupportView");
    }

    public static Event.CancelableEventCallback searchNavBarClick() {
        FlurryAgent.logEvent("SearchView");
        return new FlurryTimedEventCallback("SearchView");
    }

    /**
     * The content type goes under the key "ContentType", and a new map is built on each call, so
     * no parameters carry over between events.
     */
    public static void openInOrClickFileThroughFileCategoryNav(String contentType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ContentType", contentType);
        FlurryAgent.logEvent("SelectedFile", paramMap);
    }

    public static void openInOrClickFileThroughSearchNav(String contentType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ContentType", contentType);
        FlurryAgent.logEvent("SelectedSearchItem", paramMap);
    }

    /**
     * Both values go into the same map, so this event carries two parameters, "ContentType" and
     * "videoType".
     */
    public static void downloadItem(String contentType, String videoType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ContentType", contentType);
        paramMap.put("videoType", videoType);
        FlurryAgent.logEvent("DownloadedFile", paramMap);
    }

    /**
     * Logs the file extension as a parameter of a timed event, and the callback ends the event
     * under the same name, "ViewDocument".
     */
    public static Event.CancelableEventCallback clickOrOpenInDocument(String extension) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("Extension", extension);
        FlurryAgent.logEvent("ViewDocument", paramMap, true);
        return new FlurryTimedEventCallback("ViewDocument");
    }

    public static Event.CancelableEventCallback clickOrOpenInImage(String extension) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("Extension", extension);
        FlurryAgent.logEvent("ViewImage", paramMap, true);
        return new FlurryTimedEventCallback("ViewImage");
    }

    public static Event.CancelableEventCallback clickOrOpenInVideo(String extension) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("Extension", extension);
        FlurryAgent.logEvent("ViewVideo", paramMap, true);
        return new FlurryTimedEventCallback("ViewVideo");
    }

    public static Event.CancelableEventCallback clickOrOpenInMusic(String extension) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("Extension", extension);
        FlurryAgent.logEvent("ViewMusic", paramMap, true);
        return new FlurryTimedEventCallback("ViewMusic");
    }

    /**
     * Unlike the other view methods, this one is keyed by content type rather than by extension,
     * under the single event name "ViewFile".
     */
    public static Event.CancelableEventCallback clickOrOpenInAnyItem(String contentType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ContentType", contentType);
        FlurryAgent.logEvent("ViewFile", paramMap, true);
        return new FlurryTimedEventCallback("ViewFile");
    }

    public static void exportItemClick(String contentType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ContentType", contentType);
        FlurryAgent.logEvent("export_item", paramMap);
    }

    public static void mediaRelatedDataTransfer() {
    }

    /**
     * Both strings are sent as parameters of one event whose name contains spaces, so reports must
     * match that exact spelling.
     */
    public static void videoDataTransfer(String videoTransferMethod, String videoType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("videoTransferMethod", videoTransferMethod);
        paramMap.put("videoType", videoType);
        FlurryAgent.logEvent("Video Category Event", paramMap);
    }

    public static void metaDataTransferStart() {
        FlurryAgent.logEvent("Metadata_Transfer_Start");
    }

    public static void metaDataTransferEnd() {
        FlurryAgent.logEvent("Metadata_Transfer_Complete");
    }

    public static void newMultiDeviceUserDetected() {
        FlurryAgent.logEvent("New_MDU");
    }

    public static void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }

    /**
     * The action is sent under "conversion" and the trigger under "feature", so the parameter
     * names differ from the argument names.
     */
    public static void conversionAttempted(String conversionAction, String triggerType) {
        Map<String, String> paywallMap = new HashMap<>();
        paywallMap.put("conversion", conversionAction);
        paywallMap.put("feature", triggerType);
        FlurryAgent.logEvent("paywall_trigger", paywallMap);
    }

    public static void chromecastAudioStarted() {
        FlurryAgent.logEvent("Chromecast Audio Started");
    }

    public static void chromecastAudioStopped() {
        FlurryAgent.logEvent("Chromecast Audio Stopped");
    }

    public static void chromecastVideoStarted() {
        FlurryAgent.logEvent("Chromecast Video Started");
    }

    public static void chromecastVideoStopped() {
        FlurryAgent.logEvent("Chromecast Video Stopped");
    }

    public static void resumableVideoRestarted() {
        FlurryAgent.logEvent("Resumable Video Restarted");
    }

    public static void resumableVideoResumed() {
        FlurryAgent.logEvent("Resumable Video Resumed");
    }

    public static void userChangedVideoQuality(String resolution) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("resolution", resolution);
        FlurryAgent.logEvent("User Changed Video Quality", paramMap);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one logs "InvitedFriend" with no
     * parameters. A value such as "sms" is attached under "activity".
     */
    public static void sentInvite(@Nullable String methodUsed) {
        if(!TextUtils.isEmpty(methodUsed)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("activity", methodUsed);
            FlurryAgent.logEvent("InvitedFriend", paramMap);
        } else {
            FlurryAgent.logEvent("InvitedFriend");
        }
    }

    /**
     * Holds only the event name, which must match the name passed to the earlier timed logEvent
     * call for endTimedEvent to close that event.
     */
    public static class FlurryTimedEventCallback implements Event.CancelableEventCallback {

        private String flurryEventName;

        public FlurryTimedEventCallback(String flurryEventName) {
            this.flurryEventName = flurryEventName;
        }

        /**
         * The timed event is ended whether canceled is true or false.
         */
        @Override
        public void endEvent(boolean canceled) {
            FlurryAgent.endTimedEvent(flurryEventName);
        }
    }

    /**
     * Keeps a name and an optional parameter map so that the event can be logged later in a single
     * call when endEvent runs.
     */
    public static class FlurryCancelableEventCallback implements Event.CancelableEventCallback {

        private String flurryEventName;
        private Map<String, String> paramMap;

        public FlurryCancelableEventCallback(String flurryEventName, Map<String, String> paramMap) {
            this.flurryEventName = flurryEventName;
            this.paramMap = paramMap;
        }

        /**
         * When canceled is true nothing reaches Flurry. Otherwise a null map picks the
         * parameterless logEvent overload, and a non-null map sends its entries as parameters.
         */
        @Override
        public void endEvent(boolean canceled) {
            if (!canceled) {
                if (paramMap == null) {
                    FlurryAgent.logEvent(flurryEventName);
                } else {
                    FlurryAgent.logEvent(flurryEventName, paramMap);
                }
            }
        }
    }
}
