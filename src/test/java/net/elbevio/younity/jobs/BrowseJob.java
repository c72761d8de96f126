package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import net.elbevio.younity.AppDriver;

import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Browsing the desktop's media from the navigation drawer: music by category, videos, photo folders,
 * the file browser and search, after the app pulls the stand-in desktop's metadata. Names start with
 * "Aa" so they sort first among other tests' files. One job a class: the app's singletons want a JVM each.
 */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class BrowseJob {

    static final long PULL = 60000; // sign-in, device poll, availability probe, metadata pull

    final AppDriver app = new AppDriver();

    /** Signs in and opens drawer entry n (1 music, 2 videos, 3 photos, 4 files, 5 search). */
    void open(String email, int n) throws Exception {
        Jobs.signIn(app, email);
        Jobs.drawer(app, n);
    }

    /** Picks category i of the top list and waits for the list it opens to show text. */
    String category(int i, String text) {
        // Categories are picked by position, so reordering the list changes which one opens.
        app.does("item recycler_view " + i);
        return app.until(text, PULL);
    }

    /**
     * find rather than matches: the regex may hit anywhere in the screen dump, which also serves
     * as the failure message.
     */
    static void assertShows(String screen, String regex) {
        assertTrue(screen, Pattern.compile(regex).matcher(screen).find());
    }
}
