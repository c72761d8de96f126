package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The photo viewer: a photo tapped in the photo folders opens full screen from the desktop's bytes. */
public class PhotoViewerJobTest extends BrowseJob {

    @Test
    public void aTappedPhotoOpensInTheViewer() throws Exception {
        // The Ab prefix sorts this folder near the top, next to other tests' Aa folders.
        Jobs.media("Ab viewer/Ab shot.png", Jobs.image("png", 4, 4));
        open("photo-viewer@mail.example", 3);
        app.until("Uncategorized photos", PULL);
        app.does("tap Uncategorized photos"); // not item 0: a photo library's row may sort first
        app.until("\"media\"", PULL);
        app.does("tap media");
        app.until("\"Ab viewer\"", PULL);
        app.does("tap Ab viewer");
        app.until("\"Ab shot.png\"", PULL);
        app.does("tap Ab shot.png");
        // The viewer choice appears only once the tapped photo has been fetched.
        app.until("\"Photo viewer\"", PULL); // no other app on this device opens a png
        app.does("tap Photo viewer");
        String viewer = app.until("== PhotoViewerActivity", PULL);
        assertTrue(viewer, viewer.contains("== PhotoViewerActivity"));
    }
}
