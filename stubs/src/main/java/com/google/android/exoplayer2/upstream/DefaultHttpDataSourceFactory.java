// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// makes HttpDataSources with one user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(userAgent, listener);
    }
}
