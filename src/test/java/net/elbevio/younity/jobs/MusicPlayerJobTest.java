package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** The music player with its queue, from the music browser, through MediaService and the ExoPlayer stand-in. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MusicPlayerJobTest {

    private final AppDriver app = new AppDriver();

    /** Opens the navigation drawer's entry at position (1 music, 2 videos, 3 photos). */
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
        Jobs.signIn(app, "players-music@mail.example");
        drawer(1);
        app.does("tap Songs");
        app.until("\"0 Ply Two\"", 60000); // the metadata pull
        app.does("tap 0 Ply One");
        String player = app.until("-- notification \"0 Ply One\"", 20000);
        // the queue holds the browsed songs (other tests' songs may come first)
        assertTrue(player, player.contains("== MusicPlayerActivity") && !player.contains("music_queue_list RecyclerView (1 items)")
                && player.contains("music_queue_list RecyclerView ("));
        app.does("tap next_btn");
        String next = app.until("-- notification \"0 Ply Two\"", 20000);
        assertTrue(next, next.contains("-- notification \"0 Ply Two\""));
        app.does("tap prev_btn");
        String previous = app.until("-- notification \"0 Ply One\"", 20000);
        assertTrue(previous, previous.contains("-- notification \"0 Ply One\""));
    }
}
