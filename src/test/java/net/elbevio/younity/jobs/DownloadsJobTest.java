/*
 * Drives the file browser to a file's menu and picks its download item. The static download helper
 * is shared with PaywallJobTest, which calls it with a free account. The test here puts a file
 * with run-unique bytes in the desktop media folder and downloads it as a paid account. It then
 * waits for the downloaded badge and searches the app's external files directory for a file with
 * exactly those bytes.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Downloading a file from its menu in the file browser (a paid feature; PaywallJobTest has the free account). */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadsJobTest {

    private final AppDriver app = new AppDriver();

    /** Signs in (paid or free), opens Files from the drawer, the folder and the file's menu; picks Download. */
    static String download(AppDriver app, String email, boolean paid, String folder) throws Exception {
        Jobs.signIn(app, email);
        // This runs after signIn, which is the step that creates the account on the account
        // server.
        AppDriver.Host.standIns.accounts.setPaid(email, paid);
        // Entry 4 is Files; drawer first waits until every file put through Jobs.media has been
        // pulled into the database.
        Jobs.drawer(app, 4);
        app.until("\"media\"", 30000);
        app.does("tap media");
        app.until("\"" + folder + "\"", 30000);
        app.does("tap " + folder);
        app.until("more_options_button", 30000);
        app.does("tap more_options_button");
        return app.does("menu download_item");
    }

    @Test
    public void paidAccountDownloadsTheDesktopsFile() throws Exception {
        // System.nanoTime makes the content unique, so the byte comparison below cannot match a
        // file left over from an earlier run.
        byte[] bytes = ("downloaded " + System.nanoTime()).getBytes();
        Jobs.media("dljob/job.txt", bytes);
        download(app, "download@mail.example", true, "dljob");
        String done = app.until("downloaded_badge_icon", 30000);
        assertTrue(done, done.contains("downloaded_badge_icon") && done.contains("\"job.txt\""));
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath())) {
            // Any regular file with these exact bytes passes, at any depth in the directory. For
            // an unreadable file, read returns an empty array, which never equals the non-empty
            // content.
            assertTrue(files.anyMatch(p -> p.toFile().isFile() && Arrays.equals(bytes, read(p.toFile()))));
        }
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
