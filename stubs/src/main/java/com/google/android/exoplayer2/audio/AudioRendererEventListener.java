// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// audio renderer events. The stand-in renderer decodes nothing; it is only enabled while a
// prepared source is loaded.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
    /**
     * ExoPlayer passes DecoderCounters here.
     */
    void onAudioEnabled();

    void onAudioDisabled();
}
