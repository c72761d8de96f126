// Stand-in for the Apsalar SDK (attribution analytics service, not served by Maven Central):
// takes sessions and events and logs them; nothing is sent anywhere.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Apsalar {
    private static final String TAG = "Apsalar";
    private static String apiKey;

    public static synchronized void startSession(Context context, String key, String secret) {
        apiKey = key;
        Log.d(TAG, "session started for " + key);
    }

    public static synchronized void registerReceiver(Context context) {
        Log.d(TAG, "receiver registered");
    }

    public static synchronized void unregisterApsalarReceiver() {
        Log.d(TAG, "receiver unregistered");
    }

    /** An event with optional attribute key/value pairs. Dropped while no session was started. */
    public static synchronized void event(String name, Object... keysAndValues) {
        if (apiKey != null) {
            Log.d(TAG, name + " " + Arrays.toString(keysAndValues));
        }
    }
}
