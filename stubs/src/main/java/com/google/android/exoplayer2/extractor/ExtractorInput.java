// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// the bytes an extractor reads; peeks can be undone with resetPeekPosition.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface ExtractorInput {
    /** Copies the next length bytes after the peek position; EOFException when there are fewer. */
    void peekFully(byte[] target, int offset, int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;

    void resetPeekPosition();
}
