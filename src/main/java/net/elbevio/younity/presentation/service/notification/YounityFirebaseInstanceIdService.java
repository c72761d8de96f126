/*
 * Firebase service that fetches a token for a sender whenever the instance token refreshes. It
 * hands that token to the Facebook App Events logger as the push registration id. Any failure in
 * fetching or setting the token is logged and not rethrown.
 */
package net.elbevio.younity.presentation.service.notification;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.elbevio.younity.Logger;

public class YounityFirebaseInstanceIdService extends FirebaseInstanceIdService {

    public YounityFirebaseInstanceIdService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Get the FirebaseInstance Id
        try {
            // Holding this service's monitor keeps two refreshes on the same instance from
            // fetching and setting the id at the same time.
            synchronized (this) {
                String firebaseInstanceId = FirebaseInstanceId.getInstance().getToken("FCM_SENDER_ID_PLACEHOLDER", "FCM");

                // Specify the Firebase Instance Id to be used by Facebook App Events/attribution
                AppEventsLogger.setPushNotificationsRegistrationId(firebaseInstanceId);
            }
        } catch (Exception ex) {
            Logger.e(getClass().getName() + "#onTokenRefresh", "Failed to complete token refresh", ex);
        }
    }
}
