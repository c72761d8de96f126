// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// a readable stream of bytes opened by a DataSpec.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data and returns how many bytes can be read, or -1 when that is not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes; returns -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
