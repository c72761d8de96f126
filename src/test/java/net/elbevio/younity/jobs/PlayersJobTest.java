package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The music player with its queue, the video player with its quality choice, and the photo viewer. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayersJobTest {

    private final AppDriver app = new AppDriver();

    /** Signed in, opens the drawer entry at position (1 music, 2 videos, 3 photos). */
    private String open(String email, int position) throws Exception {
        Jobs.signIn(app, email);
        return drawer(position);
    }

    private String drawer(int position) {
        app.does("menu android:home");
        app.until("left_drawer", 5000);
        app.does("item left_drawer " + position);
        return app.until("recycler_view", 10000);
    }

    @Test
    public void songFromTheMusicBrowserPlaysWithItsQueueAndNextPrevious() throws Exception {
        Jobs.media("Players Band/Players Album/01 Ply One.mp3", Jobs.mp3("0 Ply One", "Players Band", "Players Album"));
        Jobs.media("Players Band/Players Album/02 Ply Two.mp3", Jobs.mp3("0 Ply Two", "Players Band", "Players Album"));
        open("players-music@mail.example", 1);
        app.does("tap Songs");
        app.until("\"0 Ply Two\"", 20000);
        app.does("tap 0 Ply One");
        String player = app.until("-- notification \"0 Ply One\"", 20000);
        assertTrue(player, player.contains("== MusicPlayerActivity") && player.contains("\"0 Ply Two\""));
        app.does("tap next_btn");
        String next = app.until("-- notification \"0 Ply Two\"", 20000);
        assertTrue(next, next.contains("-- notification \"0 Ply Two\""));
        app.does("tap prev_btn");
        String previous = app.until("-- notification \"0 Ply One\"", 20000);
        assertTrue(previous, previous.contains("-- notification \"0 Ply One\""));
    }

    @Test
    public void videoFromTheVideoBrowserPlaysAndReloadsAtTheChosenQuality() throws Exception {
        Jobs.media("Players Videos/0 Ply Clip.mp4", Jobs.mp4(600, 640, 480));
        Jobs.signIn(app, "players-video@mail.example");
        AppDriver.Host.standIns.accounts.setPaid("players-video@mail.example", true); // the quality choice is paid
        drawer(2);
        app.does("tap All videos");
        app.until("\"0 Ply Clip.mp4\"", 20000);
        app.does("tap 0 Ply Clip.mp4");
        String player = app.until("-- notification \"Ply Clip\"", 20000);
        assertTrue(player, player.contains("== VideoPlayerActivity") && player.contains("\"10:00\""));
        app.does("wait 3000");
        String sheet = app.does("menu video_quality_menu_item");
        assertTrue(sheet, sheet.contains("\"Original (480p)\"") && sheet.contains("\"240p\""));
        app.does("item recycler_view 3");
        String reloaded = app.does("wait 3000");
        assertTrue(reloaded, ShadowToast.showedToast("Video quality changed from Default to 240p")
                && reloaded.contains("== VideoPlayerActivity") && !reloaded.contains("-- dialog"));
    }
}
