// Stand-in for Cast's CastStateListener (play-services-cast-framework; only AndroidX-era lines
// are served).
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
