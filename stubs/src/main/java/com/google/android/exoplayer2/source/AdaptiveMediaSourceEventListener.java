// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// load events of an adaptive (HLS) source, delivered through the source's event handler.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {
    void onLoadCompleted(DataSpec dataSpec, long bytesLoaded);

    void onLoadError(DataSpec dataSpec, IOException error);
}
