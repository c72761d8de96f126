package net.elbevio.younity.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import greendao.FileDao;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.YounityApplication;

import org.robolectric.RuntimeEnvironment;

/** What the job tests share: a signed-in start, a song playing, the cast receiver, and files on the stand-in desktop server. */
final class Jobs {

    /** The files this test put on the desktop (each test class runs in a JVM of its own). */
    private static final List<String> PUT = new ArrayList<>();

    private Jobs() {
    }

    /** Starts the app, creates and verifies an account for email, and signs in; returns the Settings screen. */
    static String signIn(AppDriver app, String email) throws Exception {
        // The account and its password secret123 are what the sign-in tests use again later.
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_younity_button", 30000);
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et " + email);
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        app.until("== VerificationActivity", 30000);
        app.does("verify " + email);
        app.does("tap verification_required_verify_button");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity"));
        return settings;
    }

    /**
     * Waits until the app has pulled the files this test put on the desktop (a browser's list loads once, when it
     * opens), then opens the navigation drawer and its entry n (1 music, 2 videos, 3 photos, 4 files, 5 search,
     * 7 invite friends).
     */
    static String drawer(AppDriver app, int n) {
        // Every file put so far is waited for first, because a browser loads its list only once,
        // when it opens.
        for (String rel : PUT) {
            pulled(app, rel);
        }
        app.does("menu android:home");
        // The drawer must be open before its entry can be tapped.
        app.until("left_drawer", 5000);
        return app.does("item left_drawer " + n);
    }

    /**
     * Puts the players' two songs (A Ply One, A Ply Two) on the desktop, signs in as email and plays A Ply One from
     * the music browser's Songs; returns the music player's screen. The player tests share these songs: more songs
     * under A would push the other tests' songs off the screen.
     */
    static String playSong(AppDriver app, String email) throws Exception {
        // These song titles are sorted under A to stay on screen. Other tests' songs may also be
        // listed.
        media("Players Band/Players Album/01 Ply One.mp3", mp3("A Ply One", "Players Band", "Players Album"));
        media("Players Band/Players Album/02 Ply Two.mp3", mp3("A Ply Two", "Players Band", "Players Album"));
        signIn(app, email);
        drawer(app, 1);
        app.does("tap Songs");
        // This waits for the second song, so the list holds both before the first one is tapped.
        app.until("\"A Ply Two\"", 60000); // the Songs list loads
        app.does("tap A Ply One");
        // The notification shows that playback has started.
        return app.until("-- notification \"A Ply One\"", 20000);
    }

    /** The connected cast receiver's media client. */
    static RemoteMediaClient receiver() {
        // A cast session must be connected. With none, getCurrentCastSession gives null and the
        // chain fails.
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
                .getSessionManager().getCurrentCastSession().getRemoteMediaClient();
    }

    /** Puts a file on the stand-in desktop server, at a path under its media folder. */
    static File media(String path, byte[] content) throws IOException {
        // The media system property can move the folder; otherwise it is target/standins/media. An
        // existing file at the path is overwritten.
        File file = new File(System.getProperty("media", "target/standins/media"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        // Each path is recorded so that drawer waits for it. A path put twice is waited for twice,
        // which changes nothing.
        PUT.add(path);
        return file;
    }

    /** Waits (at most a minute) until the app's polling has pulled the desktop's file at rel into its database. */
    static greendao.File pulled(AppDriver app, String rel) {
        greendao.File file = null;
        // The loop polls every 500 ms for at most 60 s, and stops as soon as the file is found.
        for (long end = System.currentTimeMillis() + 60000; file == null && System.currentTimeMillis() < end; ) {
            app.does("wait 500");
            String pathHash = AppDriver.Host.standIns.desktop.pathHash(rel); // null until the desktop has scanned it
            // The app's database row is matched by the desktop's path hash, not by the file's
            // name.
            file = pathHash == null ? null : YounityApplication.getDaoSession().getFileDao().queryBuilder()
                    .where(FileDao.Properties.PathHash.eq(pathHash)).unique();
        }
        assertNotNull("not pulled: " + rel, file);
        return file;
    }

    /** A tiny MP3: ID3v2.3 title, artist, album and any genre, then four silent 128 kbit/s MPEG-1 Layer III frames. */
    static byte[] mp3(String title, String artist, String album, String... genre) throws IOException {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        // Without a genre, the TCON frame is left out.
        String[][] frames = {{"TIT2", title}, {"TPE1", artist}, {"TALB", album}, {"TCON", genre.length > 0 ? genre[0] : null}};
        for (String[] f : frames) {
            if (f[1] == null) {
                continue;
            }
            // Characters outside ISO-8859-1 cannot be stored, which matches the encoding byte 0
            // below.
            byte[] text = f[1].getBytes(StandardCharsets.ISO_8859_1);
            DataOutputStream d = new DataOutputStream(tag);
            d.writeBytes(f[0]);
            // In ID3v2.3 a frame's size is a plain 32-bit number that counts the encoding byte.
            // For example, "Sequence" gives 9.
            d.writeInt(text.length + 1);
            d.writeShort(0);
            d.writeByte(0); // ISO-8859-1
            d.write(text);
        }
        // The tag size counts only the frames and leaves out the 10-byte header.
        int n = tag.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The size is syncsafe, 7 bits per byte. For example, a size of 200 becomes 0, 0, 1, 72.
        out.write(new byte[] {'I', 'D', '3', 3, 0, 0, (byte) (n >> 21 & 0x7f), (byte) (n >> 14 & 0x7f),
                (byte) (n >> 7 & 0x7f), (byte) (n & 0x7f)});
        tag.writeTo(out);
        for (int i = 0; i < 4; i++) {
            // The frame length must match what the header declares, so that a reader finds the
            // next frame where it expects. The rest of each frame is zeros.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            out.write(frame);
        }
        return out.toByteArray();
    }

    /** A tiny MP4: an 'ftyp' box and a 'moov' with the movie's duration in seconds and its track's frame size. */
    static byte[] mp4(int seconds, int width, int height) throws IOException {
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(moov);
        // 108 bytes is 8 for size and type, plus 12, plus 4 for the timescale, plus 4 for the
        // duration, plus 80.
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.write(new byte[12]); // version, flags, creation and modification times
        // A timescale of 1000 puts the duration in milliseconds. For example, 3 seconds becomes
        // 3000. Above 2147483 seconds the product overflows.
        d.writeInt(1000);
        d.writeInt(seconds * 1000);
        d.write(new byte[80]);
        // The trak box is 8 bytes of header plus the 92-byte tkhd box, which is 8 + 76 + 4 + 4.
        d.writeInt(8 + 92);
        d.writeBytes("trak");
        d.writeInt(92);
        d.writeBytes("tkhd");
        d.write(new byte[76]);
        // Width and height are 16.16 fixed point, so values up to 32767 fit.
        d.writeInt(width << 16);
        d.writeInt(height << 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        // 16 bytes holds the size, "ftyp", the brand "isom" and a zero minor version.
        o.writeInt(16);
        o.writeBytes("ftypisom");
        o.writeInt(0);
        // moov.size() is final here, because the DataOutputStream wrote straight into it.
        o.writeInt(8 + moov.size());
        o.writeBytes("moov");
        moov.writeTo(out);
        return out.toByteArray();
    }

    /** A tiny image of one colour, in a format ImageIO writes ("jpg" or "png"). */
    static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For a format ImageIO has no writer for, write returns false and the bytes come back
        // empty.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
