package net.elbevio.younity.presentation.service.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media-button receiver that MediaService gives its media session. Button intents are handed to
 * MediaService, whose onStartCommand passes them to the session.
 */
public class RemoteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All other actions are ignored.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // The copy keeps the action and the key-event extra. setClass only adds MediaService
            // as the target.
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setClass(context, MediaService.class);
            context.startService(serviceIntent);
        }
    }
}
