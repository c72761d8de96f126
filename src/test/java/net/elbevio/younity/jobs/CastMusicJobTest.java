/*
 * Plays a song through Jobs.playSong and casts it to the Living Room TV route, then checks the
 * receiver's state after pause, resume, Next and Stop casting. The receiver's media status is
 * compared with the path hashes of the album's first and second tracks. The player notification
 * and the MusicPlayerActivity marker in the screen dump show that the app side stays in step.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Casting from the music player: a song moves to the stand-in receiver, Next loads the next song there, and stopping brings it back. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CastMusicJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void songFromTheMusicBrowserCastsToTheReceiverAndComesBack() throws Exception {
        Jobs.playSong(app, "cast-music@mail.example");
        String chooser = app.does("tap media_route_menu_item");
        assertTrue(chooser, chooser.contains("\"Cast to\"") && chooser.contains("\"Living Room TV\""));
        app.does("tap Living Room TV");
        RemoteMediaClient receiver = Jobs.receiver();
        String one = AppDriver.Host.standIns.desktop.pathHash("Players Band/Players Album/01 Ply One.mp3");
        String two = AppDriver.Host.standIns.desktop.pathHash("Players Band/Players Album/02 Ply Two.mp3");
        // Waits for the first track's notification once the route is picked.
        String casting = app.until("-- notification \"A Ply One\"", 10000);
        assertTrue(String.valueOf(receiver.getMediaStatus()), receiver.isPlaying() && receiver.getMediaStatus().toString().contains(one));
        assertTrue(casting, casting.contains("== MusicPlayerActivity"));
        app.does("tap play_pause_btn");
        // Half a second lets the pause reach the receiver before its state is read; a paused
        // receiver keeps its media session.
        app.does("wait 500");
        assertTrue(String.valueOf(receiver.getMediaStatus()), !receiver.isPlaying() && receiver.hasMediaSession());
        app.does("tap play_pause_btn");
        app.does("wait 500");
        assertTrue(String.valueOf(receiver.getMediaStatus()), receiver.isPlaying() && receiver.getMediaStatus().toString().contains(one));
        app.does("tap next_btn");
        String next = app.until("-- notification \"A Ply Two\"", 20000);
        // Next is carried out on the receiver, which must now play the second track's stream.
        assertTrue(next + receiver.getMediaStatus(), receiver.isPlaying() && receiver.getMediaStatus().toString().contains(two));
        assertTrue(app.does("tap media_route_menu_item").contains("\"Living Room TV\""));
        app.does("tap Stop casting");
        String back = app.until("-- notification \"A Ply Two\"", 10000);
        // Stopping ends the receiver's session, while the app stays in the music player on the
        // second track.
        assertTrue(back + receiver.getMediaStatus(), !receiver.hasMediaSession() && back.contains("== MusicPlayerActivity"));
    }
}
