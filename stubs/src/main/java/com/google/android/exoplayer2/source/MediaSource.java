// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the media a player plays. prepareSource is the stand-in's own hook: the player runs it on a
// loader thread to open and check the media and learn its duration.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    long DURATION_UNKNOWN = -1;

    /** Opens and checks the media; returns its duration in ms, or DURATION_UNKNOWN. */
    long prepareSource() throws IOException;
}
