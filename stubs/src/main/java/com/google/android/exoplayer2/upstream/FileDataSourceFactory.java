// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// makes FileDataSources.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
    private final TransferListener listener;

    public FileDataSourceFactory() {
        this(null);
    }

    public FileDataSourceFactory(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new FileDataSource(listener);
    }
}
