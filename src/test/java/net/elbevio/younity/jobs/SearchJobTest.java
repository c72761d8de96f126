package net.elbevio.younity.jobs;

import org.junit.Test;

/** Search: the search screen finds the desktop's files by title. */
public class SearchJobTest extends BrowseJob {

    @Test
    public void searchFindsTheDesktopsFilesByTitle() throws Exception {
        Jobs.media("Aa search/3.mp3", Jobs.mp3("Aa Found Tune", "Aa Finder", "Aa Finds"));
        open("browse-search@mail.example", 5);
        app.does("tap search_button");
        String found = "";
        for (int i = 0; i < 6 && !found.contains("\"Aa Found Tune\""); i++) { // again until the pull is in
            // Typing again each round re-runs the query; six rounds of up to 10 s each bound the
            // wait to a minute.
            app.does("type search_src_text Aa Found");
            found = app.until("\"Aa Found Tune\"", 10000);
        }
        // The subheader must sit on the line right after the title and read "Aa Finds - Aa
        // Finder".
        assertShows(found, "header_tv \\S+ \"Aa Found Tune\"\\n\\s+subheader_tv \\S+ \"Aa Finds - Aa Finder\"");
    }
}
