package net.elbevio.younity.presentation.view.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.elbevio.younity.YounityApplication;

/**
 * Network state of the phone itself, read from the platform's connectivity service.
 */
public class ConnectionUtil {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) YounityApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
