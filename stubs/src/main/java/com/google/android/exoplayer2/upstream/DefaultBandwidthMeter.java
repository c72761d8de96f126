// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// counts the bytes the data sources move.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
    private long bytesTransferred;

    public DefaultBandwidthMeter() {
    }

    /**
     * No bitrate estimate, unlike ExoPlayer's.
     */
    @Override
    public synchronized void onBytesTransferred(int bytes) {
        bytesTransferred += bytes;
    }
}
