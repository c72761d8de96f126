// Stand-in for Amazon Mobile Analytics' MobileAnalyticsManager (aws-android-sdk-mobileanalytics,
// not served by Maven Central): one manager per app id, with its event and session clients.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reaches no AWS service: identityPoolId is only checked as non-empty, whereas the real manager
 * gets Cognito credentials with it.
 */
public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> instances = new HashMap<>();
    private final EventClient eventClient = new EventClient();
    private final SessionClient sessionClient = new SessionClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
            String identityPoolId) throws InitializationException {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(identityPoolId)) {
            throw new InitializationException("A context, an app id and an identity pool id are required");
        }
        MobileAnalyticsManager manager = instances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager();
            instances.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
