// Stand-in for Amazon Mobile Analytics' EventClient (aws-android-sdk-mobileanalytics,
// not served by Maven Central): recorded events queue until submitEvents, which logs them.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<AnalyticsEvent> queue = new ArrayList<>();

    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        queue.add(event);
    }

    public synchronized void submitEvents() {
        for (AnalyticsEvent event : queue) {
            Log.d("MobileAnalytics", "submit " + event);
        }
        queue.clear();
    }
}
