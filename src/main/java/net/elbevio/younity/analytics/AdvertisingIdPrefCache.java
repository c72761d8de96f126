/*
 * Caches whether the user has limited ad tracking, read once from Google Play services'
 * advertising ID info on a background thread. initInstance must run first, since getInstance
 * returns null until then; the constructor starts the lookup, and the callback receives the result
 * on the main thread when it ends.
 */
package net.elbevio.younity.analytics;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import net.elbevio.younity.YounityApplication;

public class AdvertisingIdPrefCache {
    private static AdvertisingIdPrefCache instance = null;

    /**
     * Starts true, so reads made before the lookup finishes treat tracking as limited.
     */
    protected boolean mIsLimitAdTrackingEnabled = true;

    private AdvertisingIdPrefCache(final AdvertisingIdPrefCacheCallback callback) {

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Any exception during the lookup leaves this false, so the callback then reports
                // tracking as not limited.
                Boolean isLimitAdTrackingEnabled = false;
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(YounityApplication.getAppContext());
                    isLimitAdTrackingEnabled = idInfo.isLimitAdTrackingEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isLimitAdTrackingEnabled;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // AsyncTask runs this on the main thread, so the field and the callback are
                // updated there rather than on the worker thread.
                mIsLimitAdTrackingEnabled = result;
                if (callback != null) {
                    callback.isLimitAdTrackingEnabled(mIsLimitAdTrackingEnabled);
                }
            }

        };

        task.execute();
    }

    public static void initInstance(AdvertisingIdPrefCacheCallback callback) {
        // Only the first call builds the instance and starts a lookup; the callback passed to any
        // later call is never invoked.
        if (instance == null) {
            instance = new AdvertisingIdPrefCache(callback);
        }
    }

    public static AdvertisingIdPrefCache getInstance() {
        return instance;
    }

    public boolean isLimitAdTrackingEnabled() {
        return mIsLimitAdTrackingEnabled;
    }

    public interface AdvertisingIdPrefCacheCallback {
        void isLimitAdTrackingEnabled(boolean isLimitAdTrackingEnabled);
    }
}
