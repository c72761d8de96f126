// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// picks the tracks the renderers play; the stand-in renderers take whatever the source has.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
