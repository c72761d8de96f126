// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// a single file or stream. Preparing opens it, requires one of the extractors to recognise its
// container, and takes the duration from the platform's MediaMetadataRetriever when it has one.
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public interface EventListener {
        void onLoadError(IOException error);
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public long prepareSource() throws IOException {
        try {
            DataSource dataSource = dataSourceFactory.createDataSource();
            try {
                long length = dataSource.open(new DataSpec(uri, 0, -1, null));
                if (!recognised(new DefaultExtractorInput(dataSource, 0, length))) {
                    // Real ExoPlayer reports this case as an UnrecognizedInputFormatException, a
                    // ParserException; this stub throws a plain IOException with the URI in its
                    // message.
                    throw new IOException("None of the available extractors could read " + uri);
                }
            } finally {
                dataSource.close();
            }
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(e);
                    }
                });
            }
            throw e;
        }
        // Real ExoPlayer gets the duration from the extractor's seek map as it reads the
        // container; here a file the platform retriever can't read gets DURATION_UNKNOWN even
        // though sniffing passed.
        return readDuration();
    }

    private boolean recognised(ExtractorInput input) throws IOException {
        for (Extractor extractor : extractorsFactory.createExtractors()) {
            try {
                if (extractor.sniff(input)) {
                    return true;
                }
            } catch (EOFException e) {
                // Too short for this container.
            } finally {
                input.resetPeekPosition();
            }
        }
        return false;
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? DURATION_UNKNOWN : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return DURATION_UNKNOWN;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing more to free.
            }
        }
    }
}
