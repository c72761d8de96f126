// Stand-in for Amazon Mobile Analytics' SessionClient (aws-android-sdk-mobileanalytics,
// not served by Maven Central): tracks whether the session is running.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private boolean active;

    SessionClient() {
    }

    public synchronized void resumeSession() {
        active = true;
    }

    public synchronized void pauseSession() {
        active = false;
    }
}
