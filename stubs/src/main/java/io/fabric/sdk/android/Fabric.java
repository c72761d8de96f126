// Stand-in for Fabric's kit registry (crash reporting platform, not served by Maven Central):
// with() keeps the kits so they can be found again by class.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Object> kits = new HashMap<>();

    /**
     * Kits are only kept, never initialized.
     */
    public static synchronized void with(Context context, Object... kitsToStart) {
        for (Object kit : kitsToStart) {
            kits.put(kit.getClass(), kit);
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
