// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// decides buffering; the stand-in player loads a source whole before it is ready.
package com.google.android.exoplayer2;

public interface LoadControl {
}
