// Stand-in for Flurry's FlurryAgent (analytics service; the served 12.x+ lines lack init and
// setLogEnabled): takes events, keeps timed events open until ended, and logs them.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends nothing to Flurry's servers, unlike the real agent: events only reach logcat, and only
 * while setLogEnabled has not turned logging off.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final Map<String, Long> timedEvents = new HashMap<>();
    private static boolean logEnabled = true;
    private static String apiKey;
    private static String userId;

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(String name) {
        logEvent(name, null, false);
    }

    public static void logEvent(String name, boolean timed) {
        logEvent(name, null, timed);
    }

    public static void logEvent(String name, Map<String, String> parameters) {
        logEvent(name, parameters, false);
    }

    public static synchronized void logEvent(String name, Map<String, String> parameters, boolean timed) {
        if (apiKey == null) {
            return;
        }
        if (timed) {
            timedEvents.put(name, SystemClock.elapsedRealtime());
        }
        log(name + (parameters != null ? " " + parameters : "") + (timed ? " (timed)" : ""));
    }

    public static synchronized void endTimedEvent(String name) {
        Long start = timedEvents.remove(name);
        if (start != null) {
            log(name + " ended after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message + (userId != null ? " user " + userId : ""));
        }
    }
}
