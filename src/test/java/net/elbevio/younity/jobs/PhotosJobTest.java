package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Photos: no photo libraries on the stand-in desktop (disclaimer); uncategorized photos walk its folders to an image. */
public class PhotosJobTest extends BrowseJob {

    @Test
    public void photoFoldersLeadToTheDesktopsImages() throws Exception {
        Jobs.media("Aa photos/Aa trip/Aa pic.png", Jobs.image("png", 4, 4));
        open("browse-photos@mail.example", 3);
        String categories = app.until("Uncategorized photos", PULL);
        // the stand-in desktop has no Apple Photos or Lightroom libraries
        assertTrue(categories, categories.contains("disclaimer_tv AppCompatTextView \"No Apple Photos or Lightroom"));
        category(0, "\"media\"");
        app.does("tap media");
        app.until("\"Aa photos\"", PULL);
        app.does("tap Aa photos");
        app.until("\"Aa trip\"", PULL);
        app.does("tap Aa trip");
        assertShows(app.until("\"Aa pic.png\"", PULL), "header_tv \\S+ \"Aa pic.png\"");
    }
}
