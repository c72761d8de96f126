/*
 * Starts the app's analytics SDKs and ties them to activity lifecycle. initAnalytics sets up
 * Flurry, Amazon Mobile Analytics and Facebook App Events straight away, but Apsalar starts only
 * later, when AdvertisingIdPrefCache reports that ad tracking is not limited, and the app-launch
 * event is logged at that same point. register and unregister resume and pause the Amazon session
 * and add or remove the Apsalar receiver; unregister also submits queued Amazon events.
 */
package net.elbevio.younity.analytics;

import android.app.Activity;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.apsalar.sdk.Apsalar;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;

public class AnalyticsHelper {
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    public static final String AMA_APP_ID = "YOUR_AMA_APP_ID";
    public static String APSALAR_API_KEY = "YOUR_APSALAR_API_KEY";
    public static String APSALAR_API_SECRET = "YOUR_APSALAR_API_SECRET";
    /**
     * Null until initAmazonMobileAnalytics succeeds, which is why register and unregister test it
     * before use.
     */
    public static MobileAnalyticsManager amazonAnalytics;

    /**
     * Runs once the advertising ID lookup ends; when tracking is limited, neither the Apsalar
     * session nor the launch event happens.
     */
    public static AdvertisingIdPrefCache.AdvertisingIdPrefCacheCallback callback = new AdvertisingIdPrefCache.AdvertisingIdPrefCacheCallback() {
        @Override
        public void isLimitAdTrackingEnabled(boolean isLimitAdTrackingEnabled) {
            if (!isLimitAdTrackingEnabled) {
                initApsalar();
                Event.appLaunched();
            }
        }
    };

    public static void initAnalytics() {
        // The lookup is asynchronous, so this returns at once and Apsalar starts after
        // initAnalytics has finished.
        AdvertisingIdPrefCache.initInstance(callback);
        initFlurry();
        initAmazonMobileAnalytics();
        initFacebookAppEvents();
    }

    /**
     * Repeats only the Facebook setup, which enables debug logging of app events.
     */
    public static void initFacebookForDebugPurposes() {
        initFacebookAppEvents();
    }

    private static void initFlurry() {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(YounityApplication.getAppContext(), FLURRY_API_KEY);
    }

    private static void initApsalar() {
        Apsalar.startSession(YounityApplication.getAppContext(), APSALAR_API_KEY, APSALAR_API_SECRET);
    }

    private static void initAmazonMobileAnalytics() {
        try {
            amazonAnalytics = MobileAnalyticsManager.getOrCreateInstance(
                    YounityApplication.getAppContext(),
                    AMA_APP_ID, //Amazon Mobile Analytics App ID
                    "YOUR_COGNITO_IDENTITY_POOL_ID" //Amazon Cognito Identity Pool ID
            );
        } catch (InitializationException ex) {
            // Only logs the failure, so amazonAnalytics keeps its previous value, null on a first
            // attempt, and the lifecycle methods skip Amazon.
            Logger.e("AnalyticsHelper#initAmazonMobileAnalytics", "Failed to initialize Amazon Mobile Analytics", ex);
        }
    }

    private static void initFacebookAppEvents() {
        // Debug output and APP_EVENTS logging are set before sdkInitialize so they apply from
        // initialization onward.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.sdkInitialize(YounityApplication.getAppContext());
        AppEventsLogger.activateApp(YounityApplication.getAppContext());
        // Logs the activation event by name as well, in addition to the activateApp call above.
        AppEventsLogger.newLogger(YounityApplication.getAppContext()).logEvent("fb_mobile_activate_app");
    }

    public static void register(Activity activityContext) {
        Apsalar.registerReceiver(activityContext);
        //amazonAnalytics stays null if its initialization failed
        if (amazonAnalytics != null) {
            amazonAnalytics.getSessionClient().resumeSession();
        }
    }

    public static void unregister() {
        Apsalar.unregisterApsalarReceiver();

        if (amazonAnalytics != null) {
            amazonAnalytics.getSessionClient().pauseSession();
            // Pausing the session first and then submitting sends events queued while this
            // activity was shown.
            amazonAnalytics.getEventClient().submitEvents();
        }
    }

}
