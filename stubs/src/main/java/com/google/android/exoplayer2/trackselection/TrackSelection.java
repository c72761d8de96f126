// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// a selection of tracks, and the factory that the track selector makes them with.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    /**
     * ExoPlayer's Factory declares createTrackSelection; this one declares nothing.
     */
    interface Factory {
    }
}
