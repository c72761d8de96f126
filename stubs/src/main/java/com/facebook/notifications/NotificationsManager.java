// Stand-in for Facebook's in-app notifications library (not served by Maven Central): a push
// carries a card only when its data has a card payload; cards are not drawn, only logged.
package com.facebook.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class NotificationsManager {
    static final String CARD_PAYLOAD_KEY = "fb_push_card";

    public static boolean canPresentCard(Bundle notificationData) {
        return notificationData != null && notificationData.getString(CARD_PAYLOAD_KEY) != null;
    }

    /** Returns whether a card was shown; this stand-in draws none. */
    public static boolean presentCardFromNotification(Activity activity) {
        Log.d("NotificationsManager", "card not shown on " + activity.getClass().getSimpleName());
        return false;
    }
}
