package net.elbevio.younity.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo libraries: the stand-in desktop's "Photos Library" folder is an Apple Photos library. Its recent photos
 * list the library's photo, and its albums lead to the photo, which opens in the photo viewer. The category list
 * is read once, so the test waits for the metadata pull before opening Photos.
 */
public class PhotoLibraryJobTest extends BrowseJob {

    @Test
    public void libraryAlbumsAndRecentPhotosLeadToTheDesktopsImage() throws Exception {
        Jobs.media("Photos Library/Aa album/Aa lib.png", Jobs.image("png", 4, 4));
        Jobs.signIn(app, "photo-library@mail.example");
        // drawer waits for the pull first, because the category list is read only once.
        Jobs.drawer(app, 3);
        app.until("\"Apple Photos\"", PULL);
        app.does("tap Apple Photos");
        // The count of 1 shows that the library holds exactly this test's photo.
        String library = app.until("\"1 item\"", PULL); // the Albums row, enabled once counted
        assertFalse(library, library.contains("No Apple Photos or Lightroom"));
        app.does("tap Recent photos");
        String recent = app.until("RecyclerView (1 items)", PULL); // the grid of the library's photos
        // The Recent photos grid must hold exactly the one photo.
        assertShows(recent, "== PhotoBrowserActivity \"Recent photos\"[\\s\\S]*RecyclerView \\(1 items\\)\\s+file_item_layout");
        app.does("back");
        app.does("tap Albums");
        app.until("\"Aa album\"", PULL);
        app.does("tap Aa album");
        app.until("== PhotoBrowserActivity \"Aa album\"", PULL);
        app.does("item recycler_view 0"); // the album's photo, downloaded by its photo uuid
        app.until("\"Photo viewer\"", PULL); // no other app on this device opens a png
        // A failed download would show this toast before the viewer is offered.
        assertFalse(ShadowToast.showedToast("The file could not be downloaded"));
        app.does("tap Photo viewer");
        String viewer = app.until("== PhotoViewerActivity", PULL);
        assertTrue(viewer, viewer.contains("== PhotoViewerActivity"));
    }
}
