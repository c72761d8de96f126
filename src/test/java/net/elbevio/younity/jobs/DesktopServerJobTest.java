package net.elbevio.younity.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Future;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCaseInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The stand-in desktop server end to end: the app's own use cases sign in, find the desktop, pull its
 * volume metadata into the database and download one of its files byte for byte (the app's download use case).
 */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DesktopServerJobTest {

    private final AppDriver app = new AppDriver();
    /**
     * Set from the download callback; stays null until a download succeeds.
     */
    private DownloadWrapper done;
    /** Held here: the use case holds its callback only weakly, so garbage collection may otherwise drop it. */
    private final DownloadFileUseCaseInterface.Callback callback = new DownloadFileUseCaseInterface.Callback() {
        @Override
        public void onDownloadRequestCompleted(FileWrapper f, boolean succeeded, DownloadWrapper download) {
            // A failed download leaves done null, so the wait below runs to its limit and the
            // assertion fails.
            done = succeeded ? download : null;
        }

        @Override
        public void onDownloadRequestCreated(FileWrapper f, Future<File> request, DownloadWrapper download) {
        }

        @Override
        public void onDownloadProgressUpdated(FileWrapper f, DownloadWrapper download) {
        }
    };

    @Test
    public void aPulledFileDownloadsByteForByte() throws Exception {
        // These bytes are both what the desktop serves and what the download must reproduce.
        byte[] photo = Jobs.image("jpg", 8, 8);
        Jobs.media("desktop/photo.jpg", photo);
        Jobs.signIn(app, "desktop@mail.example");
        FileWrapper file = new FileWrapper(Jobs.pulled(app, "desktop/photo.jpg"));
        YounityApplication.getBridgeComponent().downloadFileUseCase().createNewDownloadFileUseCase()
                .executeDefaultEnvironment(callback, file, true);
        // Polls every 200 ms for up to 60 s.
        for (long end = System.currentTimeMillis() + 60000; done == null && System.currentTimeMillis() < end; ) {
            app.does("wait 200");
        }
        assertNotNull("no download finished", done);
        // downloadLocationUri is a file URI, and a raw byte comparison catches any change made in
        // transfer.
        assertArrayEquals(photo, Files.readAllBytes(new File(new URI(done.downloadLocationUri)).toPath()));
    }
}
