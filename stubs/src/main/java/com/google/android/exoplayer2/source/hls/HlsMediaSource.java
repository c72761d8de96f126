// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// an HLS stream. Preparing loads the playlist (the first variant of a master playlist); a
// playlist with an end tag gives the sum of its segment durations, an open one no duration.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public long prepareSource() throws IOException {
        String[] lines = load(uri);
        if (lines.length == 0 || !lines[0].trim().endsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + uri);
        }
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                for (int j = i + 1; j < lines.length; j++) {
                    String variant = lines[j].trim();
                    if (!variant.isEmpty() && !variant.startsWith("#")) {
                        // Real ExoPlayer keeps every variant of a master playlist and switches
                        // among them by bandwidth; this stub loads just the first URI line after
                        // the first #EXT-X-STREAM-INF tag and ignores the rest.
                        return duration(load(resolve(variant)));
                    }
                }
            }
        }
        return duration(lines);
    }

    private static long duration(String[] lines) {
        double seconds = 0;
        boolean ended = false;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        return ended ? (long) (seconds * 1000) : DURATION_UNKNOWN;
    }

    private Uri resolve(String reference) throws IOException {
        try {
            return Uri.parse(URI.create(uri.toString()).resolve(reference).toString());
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad variant URI " + reference, e);
        }
    }

    private String[] load(Uri playlistUri) throws IOException {
        final DataSpec dataSpec = new DataSpec(playlistUri, 0, -1, null);
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(dataSpec);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, read);
            }
            final long bytesLoaded = bytes.size();
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadCompleted(dataSpec, bytesLoaded);
                }
            });
            return bytes.toString("UTF-8").split("\\r?\\n");
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(dataSpec, e);
                }
            });
            throw e;
        } finally {
            dataSource.close();
        }
    }

    private void post(Runnable event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }
}
