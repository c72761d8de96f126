/*
 * Handles incoming Firebase messages in one of two ways. Payloads the Facebook notifications SDK
 * can render as a card are shown in-app on the current activity. Anything else becomes a system
 * notification that opens StartupActivity when tapped. The message's data map is first copied into
 * a Bundle, because the card check takes a Bundle.
 */
package net.elbevio.younity.presentation.service.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.facebook.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.error.notification_managers.DialogBoxNotificationManager;
import net.elbevio.younity.presentation.view.activity.StartupActivity;

public class YounityFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //convert from a map to a bundle
        Map<String, String> dataMap = remoteMessage.getData();
        // Each data entry is copied as a string extra. A null map leaves the Bundle empty.
        Bundle data = new Bundle();
        if (dataMap != null) {
            for (String key : dataMap.keySet()) {
                data.putString(key, dataMap.get(key));
            }
        }

        // A message without data never takes the card path, so it always falls through to the
        // system notification.
        if (dataMap != null && NotificationsManager.canPresentCard(data)) {
            //present the in-app notification card on the current Activity
            WeakReference<Activity> currentActivityContextRef = DialogBoxNotificationManager.getInstance().getCurrentActivityContext();
            // The activity is held only weakly and may already be gone. In that case the card is
            // dropped with a logged error, and no fallback notification is shown.
            if (currentActivityContextRef == null || currentActivityContextRef.get() == null) {
                Logger.e(getClass().getName() + "#onMessageReceived", "Unable to deliver in-app notfication because activity reference was null");
            } else {
                NotificationsManager.presentCardFromNotification(currentActivityContextRef.get());
            }
        } else {

            Context context = getApplicationContext();
            Intent intent = new Intent(context, StartupActivity.class).setAction(Intent.ACTION_VIEW);
            String message;
            String title;
            // With no notification payload, a fixed title and text are used instead.
            if (remoteMessage.getNotification() == null) {
                title = "Test Title";
                message = "This is a test message from the facebook notification sdk.";
            } else {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
            }

            // A null title or body becomes an empty string. Auto-cancel removes the notification
            // when tapped. FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent and
            // refreshes its contents.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(title == null ? "" : title)
                            .setSmallIcon(R.drawable.ic_stat_notify_younity)
                            .setContentText(message == null ? "" : message)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Every notification is posted under the same fixed id, so a new one replaces the
            // previous one instead of stacking.
            notificationManager.notify(123, builder.build());
        }
    }
}
