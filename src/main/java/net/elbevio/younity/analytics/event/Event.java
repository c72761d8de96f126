/*
 * Fans each user action out to several analytics reporters through static methods, so callers make
 * one call instead of one per provider. Most methods convert enum arguments to strings once and
 * pass them to FlurryEvent, FacebookAppEvent, ApsalarEvent and AmazonMobileAnalyticsEvent, each
 * getting only the data it takes, and not every action reaches every reporter. Methods returning
 * CancelableEventCallback hand back whatever FlurryEvent returns, and the caller ends the event
 * through that callback. Only nextSlidePhotoViewer talks to FlurryAgent directly, and only
 * appLaunched reads stored account state.
 */
package net.elbevio.younity.analytics.event;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.data.entity.serializable.VideoType;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;

/**
 * This is a facade that provides a single interface to report events to various analytics providers.
 * For each event we can track to an analytics provider, a new method should be added to the facade here.
 * This way we avoid clutter and duplicate code in the view and application layers.
 */
public class Event {

    /**
     * Interface to be returned when an event is posted.
     */
    public interface CancelableEventCallback {
        /**
         * This will end an event.
         * @param eventCanceled if true, the event is canceled
         */
        public void endEvent(boolean eventCanceled);
    }

    /**
     * Used to return a cancelable event callback when the callback is not used.
     */
    public static class DummyCancelableEventCallback implements CancelableEventCallback {
        /**
         * Ignores the flag and does nothing, so a caller holding one can call endEvent
         * unconditionally without any reporter being told.
         */
        public void endEvent(boolean eventCanceled) {
            // do nothing
        }
    }

    /**
     * Navigation-bar clicks go to FlurryEvent alone, and the returned callback is what the caller
     * later uses to end the event.
     */
    public static CancelableEventCallback currentlyPlayingNavBarClick(){
        return FlurryEvent.currentlyPlayingNavBarClick();
    }

    public static CancelableEventCallback videoCategoryNavBarClick(){
        return FlurryEvent.videoCategoryNavBarClick();
    }

    public static CancelableEventCallback photosCategoryNavBarClick(){
        return FlurryEvent.photosCategoryNavBarClick();
    }

    public static CancelableEventCallback musicCategoryNavBarClick(){
        return FlurryEvent.musicCategoryNavBarClick();
    }

    public static CancelableEventCallback filesCategoryNavBarClick(){
        return FlurryEvent.filesCategoryNavBarClick();
    }

    public static CancelableEventCallback helpAndSupportNavBarClick(){
        return FlurryEvent.helpAndSupportNavBarClick();
    }

    public static CancelableEventCallback searchNavBarClick(){
        return FlurryEvent.searchNavBarClick();
    }

    /**
     * Three reporters get a bare document-access event with no data. Only FlurryEvent receives the
     * extension and supplies the returned callback, so the extension's value has no effect on the
     * other three.
     */
    public static CancelableEventCallback clickOrOpenInDocument(String documentExtension){
        ApsalarEvent.clickOrOpenInDocument();
        AmazonMobileAnalyticsEvent.clickOrOpenInDocument();
        FacebookAppEvent.clickOrOpenInDocument();
        return FlurryEvent.clickOrOpenInDocument(documentExtension);
    }

    /**
     * Unlike the clickOrOpenIn methods, this returns no callback, because the Flurry timed event
     * it starts is ended here on the next call. A null activity makes FacebookAppEvent fall back
     * to its application-context logger.
     */
    public static void nextSlidePhotoViewer(String documentExtension, @Nullable Activity activity) {
        ApsalarEvent.clickOrOpenInImage();
        AmazonMobileAnalyticsEvent.clickOrOpenInImage();
        FacebookAppEvent.clickOrOpenInImage(activity);

        // End the previous timed image view before starting a new one.
        FlurryAgent.endTimedEvent("ViewImage");

        // A fresh map per call carries the single "Extension" parameter, and HashMap stores a null
        // extension as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("Extension", documentExtension);
        // The third argument true starts a timed event. Its duration runs until the next
        // endTimedEvent for "ViewImage", which is why the end call above must come before this
        // one: ending afterwards would close the event just started.
        FlurryAgent.logEvent("ViewImage", params, true);
    }

    /**
     * Reports to FlurryEvent only. contentType must be non-null, because its string value is read
     * before any reporter call.
     */
    public static void openInOrClickFileThroughFileCategoryNav(EventEnum.ContentType contentType) {
        String contentTypeString = contentType.getStringValue();

        FlurryEvent.openInOrClickFileThroughFileCategoryNav(contentTypeString);
    }

    /**
     * Same as the file-category variant, but routed to FlurryEvent's search-nav event.
     */
    public static void openInOrClickFileThroughSearchNav(EventEnum.ContentType contentType) {
        String contentTypeString = contentType.getStringValue();

        FlurryEvent.openInOrClickFileThroughSearchNav(contentTypeString);
    }

    /**
     * videoType is optional, and when it is null FlurryEvent receives a null video type.
     * contentType is required because its getStringValue call is unguarded. The video type reaches
     * only FlurryEvent; the other three reporters get the content type alone.
     */
    public static void downloadItem(EventEnum.ContentType contentType, VideoType videoType){
        String videoTypeString = null;
        if(videoType != null){
            videoTypeString = EventEnum.getStringValueForVideoType(videoType);
        }
        String contentTypeString = contentType.getStringValue();

        ApsalarEvent.downloadItem(contentTypeString);
        AmazonMobileAnalyticsEvent.downloadItem(contentTypeString);
        FacebookAppEvent.downloadItem(contentTypeString);
        FlurryEvent.downloadItem(contentTypeString, videoTypeString);
    }

    /**
     * Group clicks (folder here, then album, playlist and music album below) skip FlurryEvent. The
     * activity, when given, lets FacebookAppEvent log through a logger bound to it.
     */
    public static void folderClicked(@Nullable Activity activity){
        ApsalarEvent.folderClicked();
        AmazonMobileAnalyticsEvent.folderClicked();
        FacebookAppEvent.folderClicked(activity);
    }

    public static void photoAlbumClicked(@Nullable Activity activity){
        ApsalarEvent.photoAlbumClicked();
        AmazonMobileAnalyticsEvent.photoAlbumClicked();
        FacebookAppEvent.photoAlbumClicked(activity);
    }

    public static void musicPlaylistClicked(@Nullable Activity activity){
        ApsalarEvent.musicPlaylistClicked();
        AmazonMobileAnalyticsEvent.musicPlaylistClicked();
        FacebookAppEvent.musicPlaylistClicked(activity);
    }

    public static void musicAlbumClicked(@Nullable Activity activity){
        ApsalarEvent.musicAlbumClicked();
        AmazonMobileAnalyticsEvent.musicAlbumClicked();
        FacebookAppEvent.musicAlbumClicked(activity);
    }

    public static void openInImage(@Nullable Activity activity){
        ApsalarEvent.openInImage();
        AmazonMobileAnalyticsEvent.openInImage();
        FacebookAppEvent.openInImage(activity);
    }

    public static void openInNonImage(@Nullable Activity activity){
        ApsalarEvent.openInNonImage();
        AmazonMobileAnalyticsEvent.openInNonImage();
        FacebookAppEvent.openInNonImage(activity);
    }

    /**
     * This is posted so we know a new user connected a device to their account
     * @param userId the account id
     * @param deviceUuid The id of the DeviceEntity
     */
    public static void newRegisteredMobileUser(String userId, String deviceUuid){
        // FlurryEvent and CrashlyticsEvent get no event here, only a setUserId call with the
        // account id. ApsalarEvent gets the id alone, while AmazonMobileAnalyticsEvent and
        // FacebookAppEvent also get the device id.
        ApsalarEvent.newRegisteredMobileUser(userId);
        AmazonMobileAnalyticsEvent.newRegisteredMobileUser(userId, deviceUuid);
        FacebookAppEvent.newRegisteredMobileUser(userId, deviceUuid);
        FlurryEvent.setUserId(userId);
        CrashlyticsEvent.setUserId(userId);
    }

    /**
     * This is posted when the application launches.
     * This event should only be posted for existing users. Don't track first run users.
     */
    public static void appLaunched(){
        // A new data store is built from the application context on every launch. A null or empty
        // identifier marks a first-run user, and then no reporter is called at all. Otherwise the
        // identifier is read again for the Apsalar launch event and for both user-id setters,
        // while the Amazon and Facebook launch events carry no id.
        MyDeviceAccountDataStore myDeviceAccountDataStore = new MyDeviceAccountDataStore(YounityApplication.getAppContext());

        if(!TextUtils.isEmpty(myDeviceAccountDataStore.getExternalAccountIdentifier())){
            ApsalarEvent.appLaunched(myDeviceAccountDataStore.getExternalAccountIdentifier());
            AmazonMobileAnalyticsEvent.appLaunched();
            FacebookAppEvent.appLaunched();
            FlurryEvent.setUserId(myDeviceAccountDataStore.getExternalAccountIdentifier());
            CrashlyticsEvent.setUserId(myDeviceAccountDataStore.getExternalAccountIdentifier());
        }
    }

    /**
     * This can be used when we only want to track 1 event for a user action.
     * @param contentType The type of item the user clicked or opened.
     * @return The callback to end the event.
     */
    public static CancelableEventCallback clickOrOpenInAnyItem(EventEnum.ContentType contentType) {
        // Sends one event to FlurryEvent alone and returns its callback; none of the other
        // reporters are told.
        String contentTypeString = contentType.getStringValue();

        return FlurryEvent.clickOrOpenInAnyItem(contentTypeString);
    }

    /**
     * Export clicks skip ApsalarEvent. FlurryEvent is called first, but no call uses another's
     * result, so the order carries no meaning.
     */
    public static void exportItemClick(EventEnum.ContentType contentType, @Nullable Activity activity) {
        String contentTypeString = contentType.getStringValue();

        FlurryEvent.exportItemClick(contentTypeString);
        AmazonMobileAnalyticsEvent.exportItemClick(contentTypeString);
        FacebookAppEvent.exportItemClick(contentTypeString, activity);
    }

    /**
     * Both values are converted before the single FlurryEvent call. transferMethod must be
     * non-null, and videoType goes to the converter directly, without the null check that
     * downloadItem makes.
     */
    public static void videoDataTransfer(EventEnum.VideoTransferMethod transferMethod, VideoType videoType){
        String transferMethodString = transferMethod.getStringValue();
        String videoTypeString = EventEnum.getStringValueForVideoType(videoType);

        FlurryEvent.videoDataTransfer(transferMethodString, videoTypeString);
    }

    /**
     * Start and end are separate FlurryEvent calls with no callback, so callers pair them
     * themselves; the facade keeps no state between them.
     */
    public static void metaDataTransferStart(){
        FlurryEvent.metaDataTransferStart();
    }

    public static void metaDataTransferEnd(){
        FlurryEvent.metaDataTransferEnd();
    }

    /**
     * Passes a null activity, so FacebookAppEvent logs through the application-context logger. The
     * extension goes only to FlurryEvent, which supplies the returned callback.
     */
    public static CancelableEventCallback clickOrOpenInImage(String imageExtension) {
        ApsalarEvent.clickOrOpenInImage();
        AmazonMobileAnalyticsEvent.clickOrOpenInImage();
        FacebookAppEvent.clickOrOpenInImage(null);
        return FlurryEvent.clickOrOpenInImage(imageExtension);
    }

    /**
     * Video and music follow the same shape as image, except that their Facebook calls take no
     * activity at all.
     */
    public static CancelableEventCallback clickOrOpenInVideo(String videoExtension) {
        ApsalarEvent.clickOrOpenInVideo();
        AmazonMobileAnalyticsEvent.clickOrOpenInVideo();
        FacebookAppEvent.clickOrOpenInVideo();
        return FlurryEvent.clickOrOpenInVideo(videoExtension);
    }

    public static CancelableEventCallback clickOrOpenInMusic(String musicExtension) {
        ApsalarEvent.clickOrOpenInMusic();
        AmazonMobileAnalyticsEvent.clickOrOpenInMusic();
        FacebookAppEvent.clickOrOpenInMusic();
        return FlurryEvent.clickOrOpenInMusic(musicExtension);
    }

    /**
     * Sent to all four reporters, none of which gets any data.
     */
    public static void newMultiDeviceUserDetected() {
        ApsalarEvent.newMultiDeviceUserDetected();
        AmazonMobileAnalyticsEvent.newMultiDeviceUserDetected();
        FacebookAppEvent.newMultiDeviceUserDetected();
        FlurryEvent.newMultiDeviceUserDetected();
    }

    /**
     * Both enum arguments must be non-null. Each string getter is called once per reporter, three
     * times in all.
     */
    public static void conversionAttempted(EventEnum.ConversionAction conversionAction, PaywallTriggerType triggerType, @Nullable Activity activity) {
        FlurryEvent.conversionAttempted(conversionAction.getStringValue(), triggerType.getAnalyticsString());
        AmazonMobileAnalyticsEvent.conversionAttempted(conversionAction.getStringValue(), triggerType.getAnalyticsString());
        FacebookAppEvent.conversionAttempted(conversionAction.getStringValue(), triggerType.getAnalyticsString(), activity);
    }

    /**
     * Chromecast start and stop events go to three reporters with no data, and pairing starts with
     * stops is left to callers.
     */
    public static void chromecastAudioStarted() {
        FlurryEvent.chromecastAudioStarted();
        AmazonMobileAnalyticsEvent.chromecastAudioStarted();
        FacebookAppEvent.chromecastAudioStarted();
    }

    public static void chromecastAudioStopped() {
        FlurryEvent.chromecastAudioStopped();
        AmazonMobileAnalyticsEvent.chromecastAudioStopped();
        FacebookAppEvent.chromecastAudioStopped();
    }

    public static void chromecastVideoStarted() {
        FlurryEvent.chromecastVideoStarted();
        AmazonMobileAnalyticsEvent.chromecastVideoStarted();
        FacebookAppEvent.chromecastVideoStarted();
    }

    public static void chromecastVideoStopped() {
        FlurryEvent.chromecastVideoStopped();
        AmazonMobileAnalyticsEvent.chromecastVideoStopped();
        FacebookAppEvent.chromecastVideoStopped();
    }

    /**
     * For the resumable-video events, the activity matters only to FacebookAppEvent.
     */
    public static void resumableVideoRestarted(@Nullable Activity activity) {
        FlurryEvent.resumableVideoRestarted();
        AmazonMobileAnalyticsEvent.resumableVideoRestarted();
        FacebookAppEvent.resumableVideoRestarted(activity);
    }

    public static void resumableVideoResumed(@Nullable Activity activity) {
        FlurryEvent.resumableVideoResumed();
        AmazonMobileAnalyticsEvent.resumableVideoResumed();
        FacebookAppEvent.resumableVideoResumed(activity);
    }

    /**
     * The quality string is passed unchanged to all three reporters.
     */
    public static void userChangedVideoQuality(String videoQuality, @Nullable Activity activity) {
        FlurryEvent.userChangedVideoQuality(videoQuality);
        AmazonMobileAnalyticsEvent.userChangedVideoQuality(videoQuality);
        FacebookAppEvent.userChangedVideoQuality(videoQuality, activity);
    }

    /**
     * methodUsed may be null and reaches only FlurryEvent. The other three reporters log a bare
     * invite event.
     */
    public static void sentInvite(@Nullable String methodUsed, @Nullable Activity activity){
        ApsalarEvent.sentInvite();
        FlurryEvent.sentInvite(methodUsed);
        AmazonMobileAnalyticsEvent.sentInvite();
        FacebookAppEvent.sentInvite(activity);
    }

    /**
     * Purchases go only to FacebookAppEvent, which turns currencyCode into a java.util.Currency,
     * so an unrecognized code throws there.
     */
    public static void purchaseMade(BigDecimal purchaseAmount, String currencyCode,
                                    String purchaseId, @Nullable Activity activity) {
        FacebookAppEvent.purchaseMade(purchaseAmount, currencyCode, purchaseId, activity);
    }
}
