// Stand-in for Amazon Mobile Analytics' InitializationException (aws-android-sdk-mobileanalytics,
// not served by Maven Central).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
