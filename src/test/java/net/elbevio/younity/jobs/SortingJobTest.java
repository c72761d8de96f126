/*
 * Puts two text files in one media folder and opens the browser through BrowseJob.open. It walks
 * into the folder and checks the names list ascending. It then picks Alphabetical Descending in
 * the sorting dialog and checks that the order flips.
 */
package net.elbevio.younity.jobs;

import org.junit.Test;

/** Sorting: the browser's sorting dialog re-sorts the folder on show, here by name descending. */
public class SortingJobTest extends BrowseJob {

    @Test
    public void sortingDialogReordersTheFolder() throws Exception {
        Jobs.media("Aa sort/Aa first.txt", "a".getBytes("UTF-8"));
        Jobs.media("Aa sort/Zz last.txt", "z".getBytes("UTF-8"));
        open("sorting@mail.example", 4);
        app.until("\"media\"", PULL);
        app.does("tap media");
        app.until("\"Aa sort\"", PULL);
        app.does("tap Aa sort");
        assertShows(app.until("\"Zz last.txt\"", PULL), "\"Aa first.txt\"[\\s\\S]*\"Zz last.txt\"");
        app.does("menu sorting_item");
        app.does("tap Alphabetical Descending");
        app.does("tap Continue");
        // wait 1000 gives the re-sort a second before the screen is read, and the pattern needs Zz
        // to come before Aa.
        assertShows(app.does("wait 1000"), "\"Zz last.txt\"[\\s\\S]*\"Aa first.txt\"");
    }
}
