package net.elbevio.younity.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The photo viewer: a photo tapped in the photo folders opens full screen from the desktop's bytes. */
public class PhotoViewerJobTest extends BrowseJob {

    @Test
    public void aTappedPhotoOpensInTheViewer() throws Exception {
        byte[] bytes = Jobs.image("png", 4, 4);
        Jobs.media("Ab viewer/Ab shot.png", bytes);
        open("photo-viewer@mail.example", 3);
        app.until("Uncategorized photos", PULL);
        app.does("tap Uncategorized photos"); // not item 0: a photo library's row may sort first
        app.until("\"media\"", PULL);
        app.does("tap media");
        app.until("\"Ab viewer\"", PULL);
        app.does("tap Ab viewer");
        app.until("\"Ab shot.png\"", PULL);
        app.does("tap Ab shot.png");
        app.until("\"Photo viewer\"", PULL); // no other app on this device opens a png
        app.does("tap Photo viewer");
        String viewer = app.until("== PhotoViewerActivity", PULL);
        assertTrue(viewer, viewer.contains("== PhotoViewerActivity"));
        // a copy cut short (its download was interrupted) is fetched again on the next view
        Path copy;
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalCacheDir().toPath())) {
            copy = files.filter(p -> p.getFileName().toString().startsWith("Ab shot")).findFirst().get();
        }
        Files.write(copy, Arrays.copyOf(bytes, bytes.length / 2));
        app.does("back");
        app.until("\"Ab shot.png\"", PULL);
        app.does("tap Ab shot.png");
        app.until("\"Photo viewer\"", PULL);
        app.does("tap Photo viewer");
        app.until("== PhotoViewerActivity", PULL);
        assertArrayEquals(bytes, Files.readAllBytes(copy));
    }
}
