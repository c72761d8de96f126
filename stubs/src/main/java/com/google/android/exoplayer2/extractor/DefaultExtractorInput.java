// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// an ExtractorInput over an opened data source; peeked bytes are kept so that every peek can
// start again from the input's start.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class DefaultExtractorInput implements ExtractorInput {
    private final DataSource dataSource;
    private final long streamLength;
    private byte[] buffer = new byte[4096];
    private int bufferLength;
    private int peekPosition;

    /** position is where the data source was opened; length is its readable bytes, or -1. */
    public DefaultExtractorInput(DataSource dataSource, long position, long length) {
        // position is dropped in this stub; ExoPlayer's DefaultExtractorInput keeps it as
        // getPosition's value.
        this.dataSource = dataSource;
        this.streamLength = length;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        ensureBuffered(peekPosition + length);
        System.arraycopy(buffer, peekPosition, target, offset, length);
        peekPosition += length;
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        ensureBuffered(peekPosition + length);
        peekPosition += length;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = 0;
    }

    private void ensureBuffered(int end) throws IOException {
        if (streamLength != -1 && end > streamLength) {
            throw new EOFException();
        }
        if (end > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(end, buffer.length * 2));
        }
        while (bufferLength < end) {
            int read = dataSource.read(buffer, bufferLength, end - bufferLength);
            if (read == -1) {
                throw new EOFException();
            }
            bufferLength += read;
        }
    }
}
