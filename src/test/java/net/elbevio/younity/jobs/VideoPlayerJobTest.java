/*
 * Adds an MP4 clip to the desktop's media and signs in an account marked paid, because quality
 * choice needs a paid plan. It opens the clip from All videos and checks that VideoPlayerActivity
 * shows its length. It then opens the quality sheet, picks the 240p entry and checks for the
 * quality-change toast, with no error dialog and no play-failure toast.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The video player and its quality choice, from the video browser, on the desktop's HLS stream. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoPlayerJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void videoFromTheVideoBrowserPlaysAndReloadsAtTheChosenQuality() throws Exception {
        // The first argument is the length in seconds, so 600 s shows as "10:00" below.
        Jobs.media("Players Videos/A Ply Clip.mp4", Jobs.mp4(600, 640, 480));
        Jobs.signIn(app, "players-video@mail.example");
        AppDriver.Host.standIns.accounts.setPaid("players-video@mail.example", true); // the quality choice is paid
        Jobs.drawer(app, 2);
        app.does("tap All videos");
        app.until("\"A Ply Clip.mp4\"", 20000);
        app.does("tap A Ply Clip.mp4");
        // The player's media notification carries the title without the extension, which is why "A
        // Ply Clip" is awaited.
        String player = app.until("-- notification \"A Ply Clip\"", 20000);
        assertTrue(player, player.contains("== VideoPlayerActivity") && player.contains("\"10:00\""));
        // Three seconds of waiting lets the player settle before its menu is used.
        app.does("wait 3000");
        String sheet = app.does("menu video_quality_menu_item");
        assertTrue(sheet, sheet.contains("\"Original (480p)\"") && sheet.contains("\"240p\""));
        // Row 3 is picked by position, and the toast below names it as 240p.
        app.does("item recycler_view 3");
        String reloaded = app.does("wait 3000");
        assertTrue(reloaded, ShadowToast.showedToast("Video quality changed from Default to 240p")
                && reloaded.contains("== VideoPlayerActivity") && !reloaded.contains("-- dialog")
                && !ShadowToast.showedToast("The video could not be played"));
    }
}
