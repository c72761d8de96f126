package net.elbevio.younity.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Photos: the disclaimer shows when the desktop has no photo library (PhotoLibraryJobTest may have made one in
 * this run's media folder); uncategorized photos walk its folders to an image.
 */
public class PhotosJobTest extends BrowseJob {

    @Test
    public void photoFoldersLeadToTheDesktopsImages() throws Exception {
        // The folders stay outside any "Photos Library" folder, so they appear as uncategorized
        // photos.
        Jobs.media("Aa photos/Aa trip/Aa pic.png", Jobs.image("png", 4, 4));
        open("browse-photos@mail.example", 3);
        app.until("Uncategorized photos", PULL);
        app.does("tap Uncategorized photos");
        String categories = app.until("\"media\"", PULL); // the categories list stays beneath, loaded by now
        // The disclaimer must show exactly when neither library row is listed, because another
        // test may have made a library in the shared media folder.
        assertEquals(categories, !categories.contains("\"Apple Photos\"") && !categories.contains("\"Lightroom\""),
                categories.contains("disclaimer_tv AppCompatTextView \"No Apple Photos or Lightroom"));
        app.does("tap media");
        app.until("\"Aa photos\"", PULL);
        app.does("tap Aa photos");
        app.until("\"Aa trip\"", PULL);
        app.does("tap Aa trip");
        assertShows(app.until("\"Aa pic.png\"", PULL), "header_tv \\S+ \"Aa pic.png\"");
    }
}
