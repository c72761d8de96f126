// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// reads one container format.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

/**
 * ExoPlayer's Extractor also has init, read, seek and release.
 */
public interface Extractor {
    /** Whether the input starts like this extractor's container; only peeks. */
    boolean sniff(ExtractorInput input) throws IOException;
}
