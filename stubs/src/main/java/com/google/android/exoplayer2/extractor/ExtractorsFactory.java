// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// makes the extractors a source tries in turn.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
