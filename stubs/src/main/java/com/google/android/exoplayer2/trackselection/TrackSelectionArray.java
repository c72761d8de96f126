// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the type of onTracksChanged's second argument; the stand-in exposes no tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
