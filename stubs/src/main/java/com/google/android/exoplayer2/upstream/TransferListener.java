// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// told of the bytes a data source moves.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
    void onBytesTransferred(int bytes);
}
