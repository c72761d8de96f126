package net.elbevio.younity.presentation.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.service.media.MediaService;
import net.elbevio.younity.presentation.service.media.MusicPlayerDataStore;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.CurrentlyPlayingFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicQueueFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.PlaybackControlsFragment;

/**
 * The music player: album art (CurrentlyPlayingFragment), the play queue (MusicQueueFragment) and
 * the controls (PlaybackControlsFragment), kept in step with MediaService through its session.
 * Started with ACTION_START_NEW_PLAY_LIST it plays the given tracks; from the drawer or the
 * playback notification it shows what is playing, rebuilding the saved queue only when the
 * service has no playback.
 */
public class MusicPlayerActivity extends BaseNavigationActivity implements MediaServiceBinder.Listener {

    private CurrentlyPlayingFragment currentlyPlayingFragment;
    private MusicQueueFragment musicQueueFragment;
    private PlaybackControlsFragment playbackControlsFragment;
    protected MediaServiceBinder mediaServiceBinder;
    private MediaControllerCompat mediaController;
    /**
     * The play request of the starting intent; consumed by the first service connection.
     */
    private Intent pendingPlayIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.content_music_player, (ViewGroup) findViewById(R.id.content_frame), true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_player_art_frame, CurrentlyPlayingFragment.newInstance(), "CurrentlyPlayingFragmentTag")
                    .add(R.id.music_player_queue_frame, MusicQueueFragment.newInstance(), "MusicQueueFragmentTag")
                    .add(R.id.music_player_controls_frame, new PlaybackControlsFragment(), "PlaybackControlsFragmentTag")
                    .commitNow();
            pendingPlayIntent = getIntent();
        }
        currentlyPlayingFragment = (CurrentlyPlayingFragment) getSupportFragmentManager().findFragmentByTag("CurrentlyPlayingFragmentTag");
        musicQueueFragment = (MusicQueueFragment) getSupportFragmentManager().findFragmentByTag("MusicQueueFragmentTag");
        playbackControlsFragment = (PlaybackControlsFragment) getSupportFragmentManager().findFragmentByTag("PlaybackControlsFragmentTag");

        Logger.d(getClass().getCanonicalName() + "#onCreate", "Issuing a command to bind the media service");
        bindService(new Intent(this, MediaService.class), mediaServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingPlayIntent = intent;
        if (mediaServiceBinder != null) {
            specifyPlayback();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music_player, menu);
        // As in the video player, creating the cast button can throw for the same reason as
        // CastContext; the menu then has no working Cast item.
        try {
            CastButtonFactory.setUpMediaRouteButton(YounityApplication.getAppContext(), menu, R.id.media_route_menu_item);
        } catch (Exception e) {
            Logger.e(getClass().getCanonicalName() + "#onCreateOptionsMenu", "cannot create the google cast button", e);
        }
        return true;
    }

    public MediaServiceBinder getMediaServiceBinder() {
        return mediaServiceBinder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaControllerCallback);
        }
        // Pairs with the bindService call in onCreate.
        unbindService(mediaServiceConnection);
    }

    /**
     * A new play list replaces the queue; any other start (drawer, notification) only rebuilds the
     * saved queue when nothing is playing.
     */
    private void specifyPlayback() {
        Intent intent = pendingPlayIntent;
        pendingPlayIntent = null;
        if (intent != null && MusicPlayerConstants.ACTION_START_NEW_PLAY_LIST.equals(intent.getAction())) {
            String[] trackIds = intent.getStringArrayExtra(MusicPlayerConstants.TRACK_IDS_TO_PLAY);
            String selectedTrackId = intent.getStringExtra(MusicPlayerConstants.SELECTED_TRACK_ID);
            if (trackIds != null) {
                mediaServiceBinder.specifyPlayback(MediaServiceBinder.MediaType.AUDIO, null,
                        trackIds, selectedTrackId, null, false, false, null);
            }
        } else if (intent != null) {
            MusicPlayerDataStore musicPlayerDataStore = new MusicPlayerDataStore(this);
            String[] savedQueue = musicPlayerDataStore.getSavedQueueIds();
            if (savedQueue != null && savedQueue.length > 0) {
                mediaServiceBinder.specifyPlayback(MediaServiceBinder.MediaType.AUDIO, null,
                        savedQueue, musicPlayerDataStore.getCurrentSong(), null, true, false, null);
            }
        }
    }

    private final ServiceConnection mediaServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(getClass().getName() + "#onServiceConnected", "Music service has been connected");
            mediaServiceBinder = (MediaServiceBinder) service;
            mediaServiceBinder.setListener(MusicPlayerActivity.this);
            try {
                mediaController = new MediaControllerCompat(MusicPlayerActivity.this, mediaServiceBinder.getToken());
                setSupportMediaController(mediaController);
                mediaController.registerCallback(mediaControllerCallback);
            } catch (RemoteException e) {
                Logger.e(getClass().getName() + "#onServiceConnected", "Could not create the media controller", e);
            }
            specifyPlayback();
            playbackControlsFragment.onConnected();
            currentlyPlayingFragment.onConnected();
            musicQueueFragment.updateQueue();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaServiceBinder = null;
        }
    };

    private final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            playbackControlsFragment.onConnected();
            currentlyPlayingFragment.updatePlaybackState(state);
            musicQueueFragment.updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            playbackControlsFragment.onConnected();
            currentlyPlayingFragment.updateMetadataChanged(metadata);
            musicQueueFragment.updateMetadataChanged(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            musicQueueFragment.onQueueChanged();
        }
    };

    @Override
    public void onMediumChanged(MediaServiceBinder.MediaMedium mediaMedium) {
        playbackControlsFragment.onConnected();
    }

    @Override
    public void onMediaQueueFinished() {
        playbackControlsFragment.onConnected();
    }

    @Override
    public Object reRequestViewHolder() {
        // Audio draws into no view.
        return null;
    }

    @Override
    public void onIrrecoverableError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
