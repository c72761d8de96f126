/*
 * Reports whether a local media file's container is recognized by one of ExoPlayer's default
 * extractors. It opens the file and lets each extractor sniff the file's leading bytes in turn.
 * Setup and read failures are logged and yield false. The data source is closed whether or not a
 * match is found.
 */
package net.elbevio.younity.presentation.service.media.video;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.EOFException;

import net.elbevio.younity.Logger;

public class ContainerFormatUtil {

    /**
     * Returns true only when some extractor's sniff accepts the input. An unparsable URI string or
     * an unreadable file gives false rather than an exception.
     */
    public static boolean canPlayFormat(String localUriString) {
        boolean canExecuteCodePath = true;
        boolean canPlayFormat = false;

        Uri localUri = null;
        ExtractorsFactory extractors = null;
        FileDataSource dataSource = null;

        try {
            localUri = Uri.parse(localUriString);
            extractors = new DefaultExtractorsFactory();
            dataSource = new FileDataSource(null);
        } catch (Exception e) {
            Logger.e(ContainerFormatUtil.class.getName() + "#canPlayFormat",
                    "Exception occurrred while testing the ability to play the locally " +
                            "downloaded localUriString=" + localUriString, e);
            // Skips the probing block, so a failed setup never reaches open() with null objects.
            canExecuteCodePath = false;
        }

        if (canExecuteCodePath) {
            try {
                // Position 0 with length -1 requests the file from its start to its end with no
                // byte limit.
                DataSpec dataSpec = new DataSpec(localUri, 0, -1, null);
                long input_length = dataSource.open(dataSpec);
                // Wraps the opened source at position 0 with the length that open() reported, so
                // extractors peek within the file's known size.
                ExtractorInput input = new DefaultExtractorInput(dataSource, 0, input_length);
                Extractor[] extractorsArray = extractors.createExtractors();

                // Try each extractor until one recognizes the container
                for (Extractor extractor : extractorsArray) {
                    // A file shorter than an extractor needs raises EOFException. That counts as
                    // the extractor not matching, and the loop moves on to the next one.
                    try {
                        // sniff only peeks at bytes. The first extractor that accepts ends the
                        // loop, so later extractors are never tried.
                        if (extractor.sniff(input)) {
                            canPlayFormat = true;
                            break;
                        }
                    } catch (EOFException e) {
                        // Do nothing.
                    } finally {
                        // Rewinds the peek position after every attempt, so each extractor sniffs
                        // from byte 0 rather than where the previous one stopped.
                        input.resetPeekPosition();
                    }
                }
            } catch (Exception e) {
                Logger.e(ContainerFormatUtil.class.getName() + "#canPlayFormat",
                        "Exception occurrred while testing the ability to play the locally " +
                                "downloaded localUriString=" + localUriString, e);
            } finally {
                // A failure to close is only logged, and the result already computed is still
                // returned.
                try {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                } catch (FileDataSource.FileDataSourceException e) {
                    Logger.e(ContainerFormatUtil.class.getName() + "#canPlayFormat",
                            "Exception occurrred while trying to close the dataSource localUriString=" + localUriString, e);
                }
            }
        }

        return canPlayFormat;
    }
}
