/*
 * Puts one song and one podcast episode on the desktop and opens Music from drawer entry 1. It
 * then opens each category by its list index through BrowseJob.category, going back each time.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Music: the categories group the desktop's songs (artists, albums, songs, genres, podcasts; no playlists on the stand-in). */
public class MusicJobTest extends BrowseJob {

    @Test
    public void musicCategoriesGroupTheDesktopsSongs() throws Exception {
        Jobs.media("Aa music/1.mp3", Jobs.mp3("Aa Song", "Aa Artist", "Aa Album", "Aa Genre"));
        Jobs.media("Aa music/2.mp3", Jobs.mp3("Aa Episode", "Aa Host", "Aa Show", "Podcast"));
        open("browse-music@mail.example", 1);
        // Index 2 is Songs, where each subheader reads album then artist, so the episode shows "Aa
        // Show - Aa Host".
        String songs = category(2, "\"Aa Song\"");
        assertShows(songs, "\"Aa Episode\"\\n\\s+subheader_tv \\S+ \"Aa Show - Aa Host\"");
        assertShows(songs, "\"Aa Song\"\\n\\s+subheader_tv \\S+ \"Aa Album - Aa Artist\"");
        app.does("back");
        String artists = category(0, "\"Aa Artist\"");
        assertShows(artists, "\"Aa Artist\"[\\s\\S]*\"Aa Host\"");
        app.does("back");
        assertShows(category(1, "\"Aa Album\""), "\"Aa Album\"\\n\\s+subheader_tv \\S+ \"Aa Artist\"");
        app.does("back");
        assertShows(category(3, "\"Aa Genre\""), "header_tv \\S+ \"Aa Genre\"");
        app.does("back");
        String podcasts = category(5, "\"Aa Episode\"");
        // Only the text after the last recycler_view is checked, so Aa Song in a list still
        // beneath does not fail the test.
        assertFalse(podcasts, podcasts.substring(podcasts.lastIndexOf("recycler_view")).contains("Aa Song"));
        app.does("back");
        // the stand-in desktop has no playlists: the category opens on an empty list
        app.does("item recycler_view 4");
        assertTrue(app.does("wait 3000").trim().endsWith("recycler_view RecyclerView (0 items)"));
    }
}
