package net.elbevio.younity.error.notification_managers;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.elbevio.younity.Logger;
import net.elbevio.younity.error.UiRunnable;

/**
 * Shows messages inside the current screen (a snackbar on the activity that
 * DialogBoxNotificationManager was last given), and keeps track of which volumes are still pulling
 * their metadata.
 */
public class InlineNotificationManager {

    /**
     * Lives as long as the process, and with it the tracker's map.
     */
    private static InlineNotificationManager instance;

    private final MetaDataStateTracker metaDataStateTracker = new MetaDataStateTracker();

    public static InlineNotificationManager getInstance() {
        if (instance == null) {
            instance = new InlineNotificationManager();
        }
        return instance;
    }

    public MetaDataStateTracker getMetaDataStateTracker() {
        return metaDataStateTracker;
    }

    public void showMessage(final int messageResourceId) {
        new UiRunnable() {
            @Override
            protected void runOnUiThread() {
                // The activity is held weakly and may already be gone. A missing or finishing
                // activity gets a log line and no snackbar.
                WeakReference<Activity> activityReference = DialogBoxNotificationManager.getInstance().getCurrentActivityContext();
                Activity activity = activityReference == null ? null : activityReference.get();
                if (activity == null || activity.isFinishing()) {
                    Logger.e(InlineNotificationManager.class.getName() + "#showMessage", "Could not show message due to a null activity context");
                    return;
                }
                // android.R.id.content is the root of the activity's own views, so the snackbar
                // lies over the current screen.
                View contentView = activity.findViewById(android.R.id.content);
                Snackbar.make(contentView, messageResourceId, Snackbar.LENGTH_LONG).show();
            }
        }.run();
    }

    /**
     * Records, per volume, whether a metadata pull is under way (a chunk was received) or has
     * caught up with the server (the end sequence number was reached).
     */
    public static class MetaDataStateTracker {

        /**
         * Volume UUID to device name for every pull under way; a volume appears at most once.
         */
        private final Map<String, String> volumesBeingPolled = new HashMap<>();

        /**
         * Both methods lock the tracker, so each check and its change of the map happen as one
         * step.
         */
        public synchronized void notifyVolumeCurrentlyBeingPolled(String volumeUuid, String deviceName) {
            // put returns null only for a volume not yet tracked. A pull is therefore logged once,
            // not once per chunk.
            if (volumesBeingPolled.put(volumeUuid, deviceName) == null) {
                Logger.d(getClass().getName() + "#notifyVolumeCurrentlyBeingPolled", "Pulling metadata of volume " + volumeUuid + " on " + deviceName);
            }
        }

        public synchronized void notifyEndSequenceNumberReached(String volumeUuid, String deviceName) {
            // Only a tracked volume is logged; an end for an untracked volume changes nothing.
            if (volumesBeingPolled.remove(volumeUuid) != null) {
                Logger.d(getClass().getName() + "#notifyEndSequenceNumberReached", "Metadata of volume " + volumeUuid + " on " + deviceName + " is up to date");
            }
        }
    }
}
