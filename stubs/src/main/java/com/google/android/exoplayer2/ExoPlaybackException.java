// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// a playback failure; the cause is the source's load error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
