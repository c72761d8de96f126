package net.elbevio.younity.error.notification_managers;

import android.widget.Toast;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.error.UiRunnable;

/**
 * Shows short messages as toasts. It uses the application context, so it works from any flow and
 * any thread; the toast is always raised on the UI thread.
 */
public class ToastNotificationManager {

    private static ToastNotificationManager instance;

    public static ToastNotificationManager getInstance() {
        if (instance == null) {
            instance = new ToastNotificationManager();
        }
        return instance;
    }

    public void showMessage(final int messageResourceId) {
        // Resolved through the application context, so no screen is needed. An unknown resource id
        // throws.
        showMessage(YounityApplication.getAppContext().getString(messageResourceId));
    }

    public void showMessage(final String message) {
        new UiRunnable() {
            @Override
            protected void runOnUiThread() {
                // The application context keeps the toast independent of whatever screen is
                // showing when it appears.
                Toast.makeText(YounityApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        }.run();
    }
}
