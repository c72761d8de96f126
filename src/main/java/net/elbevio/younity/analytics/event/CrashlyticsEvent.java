/*
 * Tags Crashlytics crash reports with the given external account id as the user identifier.
 */
package net.elbevio.younity.analytics.event;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsEvent {

    public static void setUserId(String externalAccountId) {
        Crashlytics.setUserIdentifier(externalAccountId);
    }
}
