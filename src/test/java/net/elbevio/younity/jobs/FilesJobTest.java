package net.elbevio.younity.jobs;

import org.junit.Test;

/** Files: the file browser walks the desktop's volume folder by folder to a file. */
public class FilesJobTest extends BrowseJob {

    @Test
    public void fileBrowserWalksTheDesktopsVolume() throws Exception {
        // The Aa prefix sorts the folder and file near the top, so they stay on screen among other
        // tests' files.
        Jobs.media("Aa files/docs/Aa note.txt", "note".getBytes("UTF-8"));
        open("browse-files@mail.example", 4);
        app.until("\"media\"", PULL);
        app.does("tap media");
        app.until("\"Aa files\"", PULL);
        app.does("tap Aa files");
        app.until("\"docs\"", PULL);
        app.does("tap docs");
        // The header shows the opened folder "docs" above the file, so the walk must have ended
        // inside docs.
        assertShows(app.until("\"Aa note.txt\"", PULL), "header_list_item_tv \\S+ \"docs\"[\\s\\S]*header_tv \\S+ \"Aa note.txt\"");
    }
}
