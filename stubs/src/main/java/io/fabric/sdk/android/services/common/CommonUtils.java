// Stand-in for Fabric's CommonUtils (crash reporting platform, not served by Maven Central).
package io.fabric.sdk.android.services.common;

import android.app.ActivityManager;
import android.content.Context;

public class CommonUtils {

    /** Memory the system reports as available to apps, in bytes. */
    public static long calculateFreeRamInBytes(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }
}
