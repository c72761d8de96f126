/*
 * Logs named events through the Facebook SDK's AppEventsLogger, some with a Bundle of string
 * parameters and one as a purchase. Each call builds a new logger. Methods that take an Activity
 * use a logger bound to it when one is given, and otherwise fall back to getAppEventsLogger, which
 * uses the context FacebookSdk holds. Only a constant name is stored, so no state carries between
 * calls and the methods can run in any order.
 */
package net.elbevio.younity.analytics.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAppEvent {
    /**
     * Public name of the event that younityDeveloperDebugEvent logs with no parameters.
     */
    public static final String YOUNITY_DEVELOPER_DEBUG_EVENT_NAME = "Younity_Developer_Debug_Event";

    /**
     * Builds a new logger on every call rather than caching one, so each activity-less event is
     * logged against the application context held by FacebookSdk.
     */
    private static AppEventsLogger getAppEventsLogger(){
        Context context = FacebookSdk.getApplicationContext();
        return AppEventsLogger.newLogger(context);
    }

    /**
     * Logs "paywall_trigger" with the two strings under the keys "conversion" and "feature". The
     * activity decides only which logger sends it; the name and parameters are the same either
     * way.
     */
    public static void conversionAttempted(String conversion, String feature, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("conversion",conversion);
        bundle.putString("feature",feature);

        if(activity == null){
            getAppEventsLogger().logEvent("paywall_trigger",bundle);
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("paywall_trigger",bundle);
        }
    }

    /**
     * Sends both ids as the parameters "externalId" and "device_uuid". There is no activity
     * variant, so it always uses the application-context logger.
     */
    public static void newRegisteredMobileUser(String externalId, String deviceUuid){
        Bundle bundle = new Bundle();
        bundle.putString("externalId",externalId);
        bundle.putString("device_uuid",deviceUuid);

        getAppEventsLogger().logEvent("Registered_Mobile",bundle);
    }

    public static void younityDeveloperDebugEvent(){
        getAppEventsLogger().logEvent(YOUNITY_DEVELOPER_DEBUG_EVENT_NAME);
    }

    public static void appLaunched() {
        getAppEventsLogger().logEvent("app_launched");
    }

    public static void newMultiDeviceUserDetected() {
        getAppEventsLogger().logEvent("New_Device_Connected");
    }

    /**
     * With a null activity, which Event.clickOrOpenInImage always passes, the event goes through
     * the application-context logger; otherwise it goes through a logger built on that activity.
     * The name, and the lack of parameters, are the same either way.
     */
    public static void clickOrOpenInImage(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Accessed_Photo");
        }else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Accessed_Photo");
        }
    }

    /**
     * Video, music and document accesses take no activity and always use the application-context
     * logger.
     */
    public static void clickOrOpenInVideo() {
        getAppEventsLogger().logEvent("Accessed_Video");
    }

    public static void clickOrOpenInMusic() {
        getAppEventsLogger().logEvent("Accessed_Music");
    }

    public static void clickOrOpenInDocument() {
        getAppEventsLogger().logEvent("Accessed_Document");
    }

    /**
     * Same null-activity fallback as clickOrOpenInImage; the four group events differ only in
     * name.
     */
    public static void folderClicked(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Group_Accessed_Folder");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Group_Accessed_Folder");
        }
    }

    public static void photoAlbumClicked(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Group_Accessed_Album");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Group_Accessed_Album");
        }
    }

    public static void musicPlaylistClicked(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Group_Accessed_Playlist");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Group_Accessed_Playlist");
        }
    }

    public static void musicAlbumClicked(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Group_Accessed_Music_Album");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Group_Accessed_Music_Album");
        }
    }

    /**
     * Open-in events are split into two names, one for images and one for everything else.
     */
    public static void openInImage(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Open_In_Photo");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Open_In_Photo");
        }
    }

    public static void openInNonImage(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Open_In_Document");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Open_In_Document");
        }
    }

    /**
     * The content type string from Event.downloadItem is the only parameter, so Facebook never
     * sees the video type.
     */
    public static void downloadItem(String contentType) {
        Bundle params = new Bundle();

        params.putString("ContentType", contentType);

        getAppEventsLogger().logEvent("Downloaded_File", params);
    }

    /**
     * Uses the same "ContentType" key as downloadItem, with the usual activity fallback for
     * choosing the logger.
     */
    public static void exportItemClick(String contentType, Activity activity) {
        Bundle params = new Bundle();

        params.putString("ContentType", contentType);

        if(activity == null){
            getAppEventsLogger().logEvent("export_item", params);
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("export_item", params);
        }
    }

    /**
     * Names here are logged verbatim, spaces included, unlike the underscore-separated names
     * above; any edit to the string changes which event is recorded.
     */
    public static void chromecastAudioStarted() {
        getAppEventsLogger().logEvent("Chromecast Audio Started");
    }

    public static void chromecastAudioStopped() {
        getAppEventsLogger().logEvent("Chromecast Audio Stopped");
    }

    public static void chromecastVideoStarted() {
        getAppEventsLogger().logEvent("Chromecast Video Started");
    }

    public static void chromecastVideoStopped() {
        getAppEventsLogger().logEvent("Chromecast Video Stopped");
    }

    public static void resumableVideoRestarted(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Resumable Video Restarted");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Resumable Video Restarted");
        }
    }

    public static void resumableVideoResumed(Activity activity) {
        if(activity == null){
            getAppEventsLogger().logEvent("Resumable Video Resumed");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("Resumable Video Resumed");
        }
    }

    /**
     * The quality string is stored under the key "videoType", so that is the key to read it from.
     */
    public static void userChangedVideoQuality(String videoQuality, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("videoType",videoQuality);

        if(activity == null){
            getAppEventsLogger().logEvent("User Changed Video Quality", bundle);
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("User Changed Video Quality", bundle);
        }
    }

    /**
     * Takes no invite method, so that detail reaches only FlurryEvent through Event.sentInvite.
     */
    public static void sentInvite(Activity activity){
        if(activity == null){
            getAppEventsLogger().logEvent("InvitedFriend");
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logEvent("InvitedFriend");
        }

    }

    /**
     * Currency.getInstance runs before any bundle or logger is made. It throws
     * IllegalArgumentException for a code that is not a known ISO 4217 code such as "USD", and
     * NullPointerException for null.
     */
    public static void purchaseMade(BigDecimal purchaseAmount, String currencyCode,
                                    String purchaseId, Activity activity) {

        Currency currency = Currency.getInstance(currencyCode);
        Bundle bundle = new Bundle();

        // purchaseId goes in as the standard content-id parameter. logPurchase records the amount
        // and currency from its own arguments, so they are not added to the bundle.
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, purchaseId);

        // The BigDecimal amount is handed over unchanged, and the activity again decides only
        // which logger records the purchase.
        if(activity == null){
            getAppEventsLogger().logPurchase(purchaseAmount,currency,bundle);
        } else {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
            appEventsLogger.logPurchase(purchaseAmount,currency,bundle);
        }
    }
}
