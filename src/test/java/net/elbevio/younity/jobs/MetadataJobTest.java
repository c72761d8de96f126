/*
 * Puts an MP3 with tags in the desktop media folder, signs in, and waits through Jobs.pulled for
 * its database row.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertEquals;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** The metadata pull: once signed in, the polling service pulls the desktop's volume metadata into the app's database. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MetadataJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void aSongOnTheDesktopLandsInTheDatabaseWithItsTags() throws Exception {
        Jobs.media("metadata/a.mp3", Jobs.mp3("Night Drive", "The Pollers", "Sequence"));
        Jobs.signIn(app, "metadata@mail.example");
        greendao.File song = Jobs.pulled(app, "metadata/a.mp3");
        // The four fields are joined into one string so that a failure shows every value at once.
        // Each field must come from the ID3 frames that Jobs.mp3 wrote; for example, TIT2 gives
        // Night Drive.
        assertEquals("a.mp3 Night Drive The Pollers Sequence",
                song.getName() + " " + song.getTitle() + " " + song.getArtistName() + " " + song.getAlbumName());
    }
}
