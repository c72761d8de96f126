// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// video renderer events. The stand-in renderer draws nothing; it is only enabled while a
// prepared source is loaded.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
    void onVideoEnabled();

    void onVideoDisabled();
}
