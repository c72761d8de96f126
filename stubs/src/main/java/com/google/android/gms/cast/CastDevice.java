// Stand-in for Cast's CastDevice (play-services-cast; only AndroidX-era lines are served):
// a receiver known by its name. The cast button's route chooser makes one to connect it
// (SessionManager.startSession).
package com.google.android.gms.cast;

public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
