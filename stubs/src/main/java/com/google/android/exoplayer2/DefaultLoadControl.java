// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the default buffering policy.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
    public DefaultLoadControl() {
    }
}
