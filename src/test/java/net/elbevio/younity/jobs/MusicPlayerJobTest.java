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

    @Test
    public void songFromTheMusicBrowserPlaysWithItsQueueAndNextPrevious() throws Exception {
        String player = Jobs.playSong(app, "players-music@mail.example");
        // the queue holds the browsed songs (other tests' songs may come first)
        assertTrue(player, player.contains("== MusicPlayerActivity") && !player.contains("music_queue_list RecyclerView (1 items)")
                && player.contains("music_queue_list RecyclerView ("));
        // Next must reach A Ply Two, and previous must come back to A Ply One.
        app.does("tap next_btn");
        String next = app.until("-- notification \"A Ply Two\"", 20000);
        assertTrue(next, next.contains("-- notification \"A Ply Two\""));
        app.does("tap prev_btn");
        String previous = app.until("-- notification \"A Ply One\"", 20000);
        assertTrue(previous, previous.contains("-- notification \"A Ply One\""));
    }
}
