/*
 * Drives the app through AppDriver and casts a video to the Living Room TV route, then stops
 * casting. The video is served by the host's desktop; the user signs in, opens the videos entry of
 * the drawer and plays the clip. Each step waits for text in the app's screen dump, with a timeout
 * in milliseconds. The receiver from Jobs.receiver is checked for the clip's HLS stream while
 * casting and for no media session at the end.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Casting from the video player: the Cast button's chooser connects the stand-in receiver, and stopping brings the video back. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CastJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void videoFromTheVideoBrowserCastsToTheReceiverAndComesBack() throws Exception {
        Jobs.media("Cast Videos/A Cast Clip.mp4", Jobs.mp4(600, 640, 480));
        Jobs.signIn(app, "cast-video@mail.example");
        Jobs.drawer(app, 2);
        app.does("tap All videos");
        app.until("\"A Cast Clip.mp4\"", 60000);
        app.does("tap A Cast Clip.mp4");
        // Waits for the player notification, titled without the .mp4 extension, before opening the
        // route chooser.
        app.until("-- notification \"A Cast Clip\"", 20000);
        String chooser = app.does("tap media_route_menu_item");
        assertTrue(chooser, chooser.contains("\"Cast to\"") && chooser.contains("\"Living Room TV\""));
        app.does("tap Living Room TV");
        String casting = app.until("cast_disclaimer_text_view", 10000);
        // While casting, the local player view is gone from the screen dump.
        assertTrue(casting, !casting.contains("exo_player_view"));
        RemoteMediaClient receiver = Jobs.receiver();
        // The receiver should be loading the desktop's HLS playlist, found under the file's path
        // hash.
        String stream = AppDriver.Host.standIns.desktop.pathHash("Cast Videos/A Cast Clip.mp4") + "/index.m3u8";
        assertTrue(String.valueOf(receiver.getMediaStatus()), receiver.isPlaying() && receiver.getMediaStatus().toString().contains(stream));
        assertTrue(app.does("tap media_route_menu_item").contains("\"Living Room TV\""));
        app.does("tap Stop casting");
        String back = app.until("exo_player_view", 10000);
        assertTrue(back, !back.contains("cast_disclaimer_text_view") && !receiver.hasMediaSession());
    }
}
