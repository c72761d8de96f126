// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// makes data sources that read file URIs (or bare paths) from disk and hand every other URI to
// the base factory's source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource source;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                // Asset and content URIs reach the base source here; ExoPlayer's DefaultDataSource
                // reads them itself.
                source = scheme == null || "file".equals(scheme)
                        ? new FileDataSource(listener) : baseDataSourceFactory.createDataSource();
                return source.open(dataSpec);
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return source.read(buffer, offset, readLength);
            }

            @Override
            public void close() throws IOException {
                if (source != null) {
                    source.close();
                    source = null;
                }
            }
        };
    }
}
