// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the type of onTimelineChanged's argument. The stand-in player never changes timelines.
package com.google.android.exoplayer2;

public final class Timeline {
    private Timeline() {
    }
}
