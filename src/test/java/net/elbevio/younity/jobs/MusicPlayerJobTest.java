package net.elbevio.younity.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import greendao.Download;
import net.elbevio.younity.AppDriver;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.DownloadStatus;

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
        app.does("tap next_btn");
        String next = app.until("-- notification \"A Ply Two\"", 20000);
        assertTrue(next, next.contains("-- notification \"A Ply Two\""));
        app.does("tap prev_btn");
        String previous = app.until("-- notification \"A Ply One\"", 20000);
        assertTrue(previous, previous.contains("-- notification \"A Ply One\""));
        // a song whose download was cut off (its record still in progress, no file) is streamed
        greendao.File two = Jobs.pulled(app, "Players Band/Players Album/02 Ply Two.mp3");
        YounityApplication.getDaoSession().getDownloadDao().insert(new Download(null, two.getUniqueId(),
                DownloadStatus.DOWNLOAD_IN_PROGRESS.getValue(), 0L, 0L, "file:///cut-off/ply-two.mp3", two.getVolumeUuid(), two.getDeviceUuid()));
        app.does("tap next_btn");
        app.until("-- notification \"A Ply Two\"", 20000);
        app.does("wait 3000");
        FragmentActivity shown = (FragmentActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        // a player sent to the missing file fails to load it and is left idle (STATE_NONE)
        assertNotEquals(PlaybackStateCompat.STATE_NONE, shown.getSupportMediaController().getPlaybackState().getState());
    }
}
