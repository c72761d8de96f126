/*
 * Builds a MediaService under Robolectric with its use cases replaced by anonymous subclasses that
 * answer from four tiny MP3 files in a temporary folder. It then drives the queue through the
 * service's binder and the media session callback. Injection goes through a dynamic proxy placed
 * in YounityApplication's static bridgeComponent: each inject call gets its target as the first
 * argument, and the proxy sets the matching field. The started list grows on every stream-URL
 * request and is how each check knows which song began. The helper playing advances the main
 * looper until that start has happened and the playback reports STATE_PLAYING.
 */
package net.elbevio.younity.presentation.service.media;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase;
import net.elbevio.younity.presentation.di.component.PresentationDomainBridgeComponent;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerMusicPlayback;
import net.elbevio.younity.presentation.view.model.SongRepeatState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A queue of four songs set through MediaService's binder plays on ExoPlayerMusicPlayback (over the
 * ExoPlayer stand-in, with short MP3 files), skips forward and back through the media session's
 * callback, shuffles and repeats. Only the data layer under the use cases is replaced:
 * the song metadata and stream URLs are answered from the test's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaServiceQueueTest {

    /**
     * Each song's duration in milliseconds, given both to the metadata retriever shadow and to the
     * session metadata. The repeat steps depend on songs running out, so it stays short.
     */
    private static final long SONG_MS = 5000;

    /**
     * JUnit deletes the folder and its MP3 files after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Song ids in the order the player asked for their stream URLs, i.e. every start of a song. */
    private final List<String> started = new ArrayList<>();

    @Test
    public void queuePlaysSkipsShufflesAndRepeats() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The test runs on a plain Application, so service code that reads this static context
        // gets the Robolectric one.
        ReflectionHelpers.setStaticField(YounityApplication.class, "applicationContext", app);
        final String[] ids = {"song-a", "song-b", "song-c", "song-d"};
        final ConcurrentMap<String, MediaMetadataCompat> songs = new ConcurrentHashMap<>();
        for (String id : ids) {
            // Files are named after their ids, for example song-b.mp3, and each file's URI becomes
            // that song's media URI.
            File file = folder.newFile(id + ".mp3");
            // An MPEG-1 layer III frame header: what the stand-in's extractors recognise as MP3.
            Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64, 0, 0, 0, 0});
            // Makes the retriever shadow report 5000 ms as the duration for that path.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(SONG_MS));
            songs.put(id, new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Title " + id)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, SONG_MS)
                    .putString(MediaProvider.CUSTOM_METADATA_MEDIA_URI, file.toURI().toString())
                    .build());
        }

        // These proxies only fill the use-case constructors; the overridden methods below never
        // touch them.
        MetaDataRepository metaData = repository(MetaDataRepository.class);
        MyDeviceAccountRepository account = repository(MyDeviceAccountRepository.class);
        CloudDeviceRepository devices = repository(CloudDeviceRepository.class);
        // The override hands the prepared map and the requested ids straight back inside the same
        // call, so queue building never leaves the test thread.
        final MediaProvider mediaProvider = new MediaProvider(new GetMusicQueueForIdsUseCase(metaData, account, devices, null) {
            @Override
            public void executeDefaultEnvironment(Callback callback, String[] trackIds) {
                callback.onListCreated(songs, trackIds);
            }
        }, null, null);
        final GetStreamingAudioUriUseCase audioUris = new GetStreamingAudioUriUseCase(account, devices, metaData, null) {
            @Override
            public void executeDefaultEnvironment(Callback callback, String audioFileId) {
                // Recording before the callback makes started a log of every song start, including
                // restarts of the same id.
                started.add(audioFileId);
                callback.onAudioUrlReady(songs.get(audioFileId).getString(MediaProvider.CUSTOM_METADATA_MEDIA_URI), false);
            }
        };
        // Its callback is never invoked, so no album art is ever delivered.
        final GetAlbumArtForSongIdUseCase noArt = new GetAlbumArtForSongIdUseCase(metaData, account, devices) {
            @Override
            public void executeDefaultEnvironment(Callback callback, String fileId) {
            }
        };
        // Each bridge call receives the object to inject as its first argument, and the proxy
        // fills that object's use-case field by its type.
        PresentationDomainBridgeComponent bridge = (PresentationDomainBridgeComponent) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PresentationDomainBridgeComponent.class}, (proxy, method, args) -> {
                    // Calls with no arguments get a null target and fall through to return null.
                    Object target = args == null ? null : args[0];
                    if (target instanceof MediaService) {
                        ((MediaService) target).mediaProvider = mediaProvider;
                    } else if (target instanceof ExoPlayerMusicPlayback) {
                        // The field is set by name through reflection, so renaming it breaks this
                        // without any compile error.
                        ReflectionHelpers.setField(target, "getStreamingAudioUrlUseCase", audioUris);
                    } else if (target instanceof MediaNotificationManager) {
                        ((MediaNotificationManager) target).getAlbumArtForSongIdUseCase = noArt;
                    }
                    // Returning null suits void and object results; a bridge method with a
                    // primitive return type would throw on unboxing.
                    return null;
                });
        // Set before the service is built so that any injection during creation reaches this
        // proxy.
        ReflectionHelpers.setStaticField(YounityApplication.class, "bridgeComponent", bridge);

        // Only onCreate runs; the service is bound below but never started.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        // The cast gives access to specifyPlayback, which the queue steps below use.
        final MediaServiceBinder binder = (MediaServiceBinder) service.onBind(null);
        // Reads the same stored settings the service writes, so queue order, current song, shuffle
        // and repeat can be checked from outside.
        MusicPlayerDataStore settings = new MusicPlayerDataStore(app);

        // The queue starts at the selected song and the queue screen's store gets the order.
        playing(service, "song-b", () -> binder.specifyPlayback(MediaServiceBinder.MediaType.AUDIO,
                MediaServiceBinder.MediaMedium.DEVICE, ids, "song-b", null, false, false, null));
        // The saved queue keeps the requested a-to-d order, even though playback began at song-b.
        assertEquals(Arrays.asList(ids), Arrays.asList(settings.getSavedQueueIds()));
        assertEquals("song-b", settings.getCurrentSong());
        // The same request again changes nothing.
        assertEquals(QueueManager.QueueStateChange.NO_CHANGE, service.queueManager.getQueueStateChange(ids, null));

        // Forward, back, and back past the first song, which restarts it.
        // What the session's transport controls reach.
        MediaSessionCompat.Callback controls = service.playbackManager.getMediaSessionCallback();
        // From song-b, next reaches song-c; the two steps after it go back to song-b and then
        // song-a.
        playing(service, "song-c", controls::onSkipToNext);
        playing(service, "song-b", controls::onSkipToPrevious);
        playing(service, "song-a", controls::onSkipToPrevious);
        // Going back at the first song restarts it, so started gains a second song-a rather than
        // staying unchanged.
        playing(service, "song-a", controls::onSkipToPrevious);
        // Five starts in all: the first song-b, then one for each of the four skips.
        assertEquals(Arrays.asList("song-b", "song-c", "song-b", "song-a", "song-a"), started);

        // Shuffle keeps the playing song and puts it first; the rest follows in some order.
        controls.onCustomAction(PlaybackManager.CUSTOM_ACTION_SHUFFLE, new Bundle());
        // Custom actions may post work to the main looper, so it is run before the settings are
        // read.
        idle();
        assertTrue(settings.getShuffleSetting());
        List<String> shuffled = queueIds(service.queueManager.getQueue());
        assertEquals("song-a", shuffled.get(0));
        // TreeSets compare membership only, so the shuffled order may be anything that holds the
        // same four ids.
        assertEquals(new TreeSet<>(Arrays.asList(ids)), new TreeSet<>(shuffled));
        assertEquals(shuffled, Arrays.asList(settings.getSavedQueueIds()));
        // Next under shuffle goes to the second shuffled entry, not to song-b.
        playing(service, shuffled.get(1), controls::onSkipToNext);
        // Shuffle off restores the order at the playing song.
        controls.onCustomAction(PlaybackManager.CUSTOM_ACTION_SHUFFLE, new Bundle());
        idle();
        assertFalse(settings.getShuffleSetting());
        assertEquals(Arrays.asList(ids), queueIds(service.queueManager.getQueue()));
        // The queue returns to a-to-d order, but the current song stays the one reached under
        // shuffle.
        assertEquals(shuffled.get(1), service.queueManager.getCurrentMedia().getDescription().getMediaId());

        // Repeat all: the last song runs out and the queue starts again.
        controls.onCustomAction(PlaybackManager.CUSTOM_ACTION_REPEAT, new Bundle());
        idle();
        assertEquals(SongRepeatState.ALL, settings.getRepeatSetting());
        // Queue item 3 is song-d, the last one, so with repeat all the next start after it runs
        // out is song-a.
        playing(service, "song-d", () -> controls.onSkipToQueueItem(3));
        // The empty action lets only looper time pass, so this start comes from song-d ending.
        playing(service, "song-a", () -> { });
        // Repeat one: the song runs out and plays again.
        controls.onCustomAction(PlaybackManager.CUSTOM_ACTION_REPEAT, new Bundle());
        idle();
        assertEquals(SongRepeatState.ONE, settings.getRepeatSetting());
        // Each of these two empty actions waits for song-a to end and start again under repeat
        // one.
        playing(service, "song-a", () -> { });
        playing(service, "song-a", () -> { });

        // Repeat off: the queue ends after the last song and playback stops.
        controls.onCustomAction(PlaybackManager.CUSTOM_ACTION_REPEAT, new Bundle());
        idle();
        assertEquals(SongRepeatState.OFF, settings.getRepeatSetting());
        // Playback jumps to the last song so that, with repeat off, its end leaves nothing to play
        // next.
        playing(service, "song-d", () -> controls.onSkipToQueueItem(3));
        // No new start is expected here, so the stop is polled with a 10-second wall-clock limit
        // and the assertion below reports whatever state was reached.
        long deadline = System.currentTimeMillis() + 10000;
        while (service.playbackManager.getPlayback().getState() != PlaybackStateCompat.STATE_STOPPED
                && System.currentTimeMillis() < deadline) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(PlaybackStateCompat.STATE_STOPPED, service.playbackManager.getPlayback().getState());
        // After the stop, the current item stays on the last song rather than moving past it.
        assertEquals("song-d", service.queueManager.getCurrentMedia().getDescription().getMediaId());
    }

    /** Runs the action, then the main looper (and the player's clock) until the song has started anew and plays. */
    private void playing(MediaService service, String id, Runnable action) throws InterruptedException {
        // The count taken before the action means exactly one new start with this id is needed;
        // any other start keeps the loop waiting until the deadline.
        int startsBefore = started.size();
        action.run();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (started.size() == startsBefore + 1 && id.equals(started.get(startsBefore))
                    && service.playbackManager.getPlayback().getState() == PlaybackStateCompat.STATE_PLAYING) {
                return;
            }
            // idleFor moves the looper clock on by 50 ms, which advances playback toward the end
            // of the song.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives work on other threads a chance to post back to the
            // looper.
            Thread.sleep(5);
        }
        // After 10 s of wall time, the failure message lists every start so far.
        throw new AssertionError("Not playing " + id + "; started " + started);
    }

    private static void idle() {
        // Runs every task that is due on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the queue's order, which the shuffle checks compare against.
     */
    private static List<String> queueIds(List<MediaSessionCompat.QueueItem> queue) {
        List<String> ids = new ArrayList<>();
        for (MediaSessionCompat.QueueItem item : queue) {
            ids.add(item.getDescription().getMediaId());
        }
        return ids;
    }

    /** A repository the replaced use cases never call. */
    @SuppressWarnings("unchecked")
    private static <T> T repository(Class<T> type) {
        // Built with the interface's own class loader, and every call returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }
}
