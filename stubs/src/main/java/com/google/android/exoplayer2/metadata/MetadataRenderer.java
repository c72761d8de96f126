// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the metadata renderer's output type. The stand-in decodes no metadata, so nothing is output.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    private MetadataRenderer() {
    }

    public interface Output {
    }
}
