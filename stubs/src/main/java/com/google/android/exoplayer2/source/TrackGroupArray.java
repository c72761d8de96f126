// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the type of onTracksChanged's first argument; the stand-in exposes no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
