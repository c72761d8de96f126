// Stand-in for Cast's CastState (play-services-cast-framework; only AndroidX-era lines are
// served): the values CastStateListener receives.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
