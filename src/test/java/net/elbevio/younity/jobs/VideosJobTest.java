package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Videos: all videos lists the desktop's videos with their length; the type categories filter them. */
public class VideosJobTest extends BrowseJob {

    @Test
    public void videosListTheDesktopsVideosByType() throws Exception {
        Jobs.media("Aa videos/Aa clip.mp4", Jobs.mp4(3, 64, 48));
        open("browse-videos@mail.example", 2);
        // The 3-second clip must be listed with its length.
        assertShows(category(0, "\"Aa clip.mp4\""), "\"Aa clip.mp4\"[\\s\\S]*\"3 seconds\"");
        app.does("back");
        // a plain video (type 0) is not a movie
        app.does("item recycler_view 1");
        // The empty list still ends the screen with a 0-item recycler line.
        assertTrue(app.does("wait 3000").trim().endsWith("recycler_view RecyclerView (0 items)"));
    }
}
