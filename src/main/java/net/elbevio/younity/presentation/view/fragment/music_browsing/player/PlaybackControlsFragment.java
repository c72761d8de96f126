/*
 * Shows a media player's transport controls (play/pause, next, previous, shuffle, repeat, a seek
 * bar and elapsed/total time labels) and keeps them in step with the host activity's
 * MediaControllerCompat. User taps become TransportControls calls or custom actions. The host
 * pushes state in through onConnected, updatePlaybackState and updateMetadataChanged. The last
 * PlaybackStateCompat and its update time are cached, and a single-thread scheduler posts a
 * progress task to the UI handler about once a second while playback runs. updateSeekBarProgress
 * extrapolates the position from that cache. The views and the data store are only set in
 * onCreateView, so every other entry point assumes it has already run.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.service.media.MusicPlayerDataStore;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.view.activity.MusicPlayerActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.component.RepeatImageButton;
import net.elbevio.younity.presentation.view.component.ShuffleImageButton;

/**
 * (A class that draws the media control buttons. Manages the on click listeners.)
 * Fragment for player playback control widgets.
 * <p>
 * This fragment takes care of synchronizing the player controls widgets with changes in the
 * {@link MediaControllerCompat}, and also takes care of connecting widget events such as
 * user interaction with the play/pause button to the corresponding actions in
 * {@link MediaControllerCompat.TransportControls}.
 */
public class PlaybackControlsFragment extends Fragment implements ShuffleImageButton.ShuffleListener, RepeatImageButton.RepeatListener {

    /**
     * Period in milliseconds between seek bar refreshes while the schedule is active.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;
    /**
     * Delay in milliseconds before the first refresh, so the bar moves soon after playback starts
     * instead of waiting a full period.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; seek bar updates from the scheduler are routed through it to run there.
     */
    private final Handler handler = new Handler();
    /**
     * Only produces ticks; it never touches views itself. It is shut down in onDestroy, after
     * which scheduleSeekbarUpdate no longer schedules anything.
     */
    private final ScheduledExecutorService executorService =
            Executors.newSingleThreadScheduledExecutor();
    private ImageButton play_pause_btn;
    private ShuffleImageButton shuffle_image_btn;
    private RepeatImageButton repeat_image_btn;
    private ImageButton next_btn;
    private ImageButton prev_btn;
    private SeekBar seekbar;
    private TextView end_time_tv;
    private TextView time_current_tv;
    private LinearLayout media_controller_layout;
    /**
     * Decides which activity class isActivityBoundToMediaService casts the host to, and whether
     * shuffle/repeat are shown; defaults to AUDIO until setMediaType is called.
     */
    private MediaServiceBinder.MediaType currentMediaType = MediaServiceBinder.MediaType.AUDIO;
    /**
     * Source of the persisted shuffle and repeat settings used to restore the two toggle buttons.
     */
    private MusicPlayerDataStore musicQueueDataStore;

    /**
     * Handle of the current periodic tick; kept so stopSeekbarUpdate can cancel it before a new
     * one is scheduled.
     */
    private ScheduledFuture<?> scheduleFuture;
    /**
     * Last non-null state passed to updatePlaybackState; updateSeekBarProgress does nothing while
     * this is still null.
     */
    private PlaybackStateCompat mostRecentPlayback;
    /**
     * Position-update time of mostRecentPlayback, used as the base for extrapolating the playing
     * position.
     */
    private long lastPlaybackUpdate;
    /**
     * Play and pause icons are loaded once in onCreateView and swapped on the button by
     * updatePlaybackState.
     */
    private Drawable playVectDrawable;
    private Drawable pauseVectDrawable;


    /**
     * Runs on the handler's thread each tick, so the seek bar is only modified there.
     */
    private final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateSeekBarProgress();
        }
    };

    /**
     * Toggles playback from the controller's live state rather than the cached one, and starts or
     * stops the progress ticks to match.
     */
    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            MediaControllerCompat controller = getActivity().getSupportMediaController();
            if (controller != null) {
                PlaybackStateCompat state = controller.getPlaybackState();
                if (state != null) {
                    MediaControllerCompat.TransportControls controls =
                            controller.getTransportControls();
                    // For example, a tap while STATE_BUFFERING pauses and stops ticks, while
                    // STATE_STOPPED plays and starts them.
                    switch (state.getState()) {
                        case PlaybackStateCompat.STATE_PLAYING:
                        case PlaybackStateCompat.STATE_BUFFERING:
                            controls.pause();
                            stopSeekbarUpdate();
                            break;
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_STOPPED:
                            controls.play();
                            scheduleSeekbarUpdate();
                            break;
                        default:
                            // Other states such as NONE, CONNECTING or ERROR are only logged, so a
                            // tap has no effect then.
                            Logger.d(getClass().getCanonicalName() + "onCreateView#", "onClick with state " + state.getState());
                    }
                }
            } else {
                Logger.d(getClass().getName() + "#onClick", "MediaControllerCompat controller was null");
            }
        }
    };

    /**
     * Asks the session to skip forward; a null controller makes the tap a no-op.
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaControllerCompat controller = getActivity().getSupportMediaController();
            if (controller != null) {
                MediaControllerCompat.TransportControls controls =
                        controller.getTransportControls();
                controls.skipToNext();
            }
        }
    };

    /**
     * Asks the session to skip backward; a null controller makes the tap a no-op.
     */
    private View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaControllerCompat controller = getActivity().getSupportMediaController();
            if (controller != null) {
                MediaControllerCompat.TransportControls controls =
                        controller.getTransportControls();
                controls.skipToPrevious();
            }
        }
    };

    /**
     * Progress values are milliseconds, because setMax receives the duration in milliseconds.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (time_current_tv != null) {
                // For example, progress 95000 becomes 95 seconds and is shown as "01:35"; integer
                // division drops the sub-second part.
                time_current_tv.setText(DateUtils.formatElapsedTime(progress / 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Periodic ticks are paused while the user drags so they do not pull the thumb back to
            // the playing position.
            stopSeekbarUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MediaControllerCompat controller = getActivity().getSupportMediaController();
            if (controller != null) {
                // Seeks to the dropped thumb position in milliseconds.
                controller.getTransportControls().seekTo(seekBar.getProgress());
            }
            // Ticks restart whether or not a controller exists.
            scheduleSeekbarUpdate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new data store is made each time the view is created; onResume and updatePlaybackState
        // read shuffle and repeat settings from it.
        musicQueueDataStore = new MusicPlayerDataStore(getContext());
        View fragmentView = inflater.inflate(R.layout.media_controller, container, false);

        play_pause_btn = (ImageButton) fragmentView.findViewById(R.id.play_pause_btn);
        // The button starts with the play icon until the first playback state arrives.
        play_pause_btn.setImageDrawable(AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_media_play));
        play_pause_btn.setOnClickListener(playPauseListener);
        playVectDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_media_play);
        pauseVectDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_media_pause);
        shuffle_image_btn = (ShuffleImageButton) fragmentView.findViewById(R.id.shuffle_image_btn);
        // The fragment itself receives shuffle and repeat toggles and turns them into custom
        // session actions.
        shuffle_image_btn.setRepeatLisenter(this);

        repeat_image_btn = (RepeatImageButton) fragmentView.findViewById(R.id.repeat_image_btn);
        repeat_image_btn.setRepeatLisenter(this);

        next_btn = (ImageButton) fragmentView.findViewById(R.id.next_btn);
        next_btn.setImageDrawable(AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_media_next));
        next_btn.setOnClickListener(nextListener);

        prev_btn = (ImageButton) fragmentView.findViewById(R.id.prev_btn);
        prev_btn.setImageDrawable(AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_media_previous));
        prev_btn.setOnClickListener(prevListener);

        seekbar = (SeekBar) fragmentView.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(seekListener);

        end_time_tv = (TextView) fragmentView.findViewById(R.id.end_time_tv);
        time_current_tv = (TextView) fragmentView.findViewById(R.id.time_current_tv);

        // setMediaType changes this layout's background, so it must not be called before this view
        // exists.
        media_controller_layout = (LinearLayout) fragmentView.findViewById(R.id.media_controller_layout);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a controller nothing is synced here; onConnected is public and can be invoked
        // again later.
        if (getActivity().getSupportMediaController() != null) {
            onConnected();
        }
    }

    /**
     * Casts the host to MusicPlayerActivity for AUDIO and to VideoPlayerActivity otherwise, so the
     * host's type must match currentMediaType or the cast throws ClassCastException.
     */
    private boolean isActivityBoundToMediaService() {
        return currentMediaType == MediaServiceBinder.MediaType.AUDIO ? ((MusicPlayerActivity) getActivity()).getMediaServiceBinder() != null : ((VideoPlayerActivity) getActivity()).getMediaServiceBinder() != null;
    }

    @Override
    public void onResume() {
        // Button states are restored from the persisted settings on each resume, so they match
        // changes made while the fragment was paused.
        if (musicQueueDataStore != null) {
            if (shuffle_image_btn != null) {
                shuffle_image_btn.setState(musicQueueDataStore.getShuffleSetting());
            }
            if (repeat_image_btn != null) {
                repeat_image_btn.setState(musicQueueDataStore.getRepeatSetting());
            }
        }
        // Progress is refreshed from the most recent playback state on every resume.
        updateSeekBarProgress();
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending tick is cancelled before the executor is shut down; a task already posted to
        // the handler may still run once.
        stopSeekbarUpdate();
        executorService.shutdown();
    }

    /**
     * Pulls the current metadata and state from the controller and applies them in order: duration
     * first so setMax is in place, then the state cache, then one immediate progress refresh.
     */
    public void onConnected() {
        MediaControllerCompat mediaController = getActivity().getSupportMediaController();
        if (mediaController == null) {
            Logger.d(getClass().getCanonicalName() + "#onConnected", "mediaController == null");
        } else {
            Logger.d(getClass().getCanonicalName() + "#onConnected", "mediaController != null");
        }

        if (mediaController != null) {

            updateMetadataChanged(mediaController.getMetadata());
            updatePlaybackState(mediaController.getPlaybackState());
            // Duration is applied a second time here from the same controller metadata, after the
            // playback state has been cached.
            MediaMetadataCompat metadata = mediaController.getMetadata();
            if (metadata != null) {
                updateDuration(metadata);
            }
            updateSeekBarProgress();
            PlaybackStateCompat state = mediaController.getPlaybackState();
            // Ticks are scheduled for PLAYING or BUFFERING; for PLAYING, updatePlaybackState has
            // already scheduled them, and scheduleSeekbarUpdate cancels the previous tick first,
            // so only one stays active.
            if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
                scheduleSeekbarUpdate();
            }
        }
    }

    /**
     * Besides storing the type, sets the control bar's background: transparent for VIDEO and the
     * app's primary background color otherwise.
     */
    public void setMediaType(MediaServiceBinder.MediaType currentMediaType) {
        this.currentMediaType = currentMediaType;
        int colorResourceId;
        if (currentMediaType == MediaServiceBinder.MediaType.VIDEO) {
            colorResourceId = android.R.color.transparent;
        } else {
            colorResourceId = R.color.younity_primary_background_color;
        }
        int backgroundColor = ContextCompat.getColor(YounityApplication.getAppContext(), colorResourceId);
        media_controller_layout.setBackgroundColor(backgroundColor);
    }

    /*Shuffle and Repeat button methods*/
    @Override
    public void onRepeatOne() {

        MediaControllerCompat controller = getActivity().getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls =
                    controller.getTransportControls();
            Bundle customActionExtras = new Bundle();
            // All three repeat callbacks send this same action with an empty Bundle, so the
            // session gets no indication of which repeat mode was picked.
            controls.sendCustomAction("net.elbevio.younity.REPEAT", customActionExtras);

        }
    }

    @Override
    public void onRepeatAll() {
        MediaControllerCompat controller = getActivity().getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls =
                    controller.getTransportControls();
            Bundle customActionExtras = new Bundle();
            controls.sendCustomAction("net.elbevio.younity.REPEAT", customActionExtras);
        }
    }

    @Override
    public void onRepeatOff() {
        MediaControllerCompat controller = getActivity().getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls =
                    controller.getTransportControls();
            Bundle customActionExtras = new Bundle();
            controls.sendCustomAction("net.elbevio.younity.REPEAT", customActionExtras);
        }
    }


    @Override
    public void shuffleOn() {
        MediaControllerCompat controller = getActivity().getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls =
                    controller.getTransportControls();
            Bundle customActionExtras = new Bundle();
            // Both shuffle callbacks send this same action with an empty Bundle, so the on and off
            // transitions look identical to the session.
            controls.sendCustomAction("net.elbevio.younity.SHUFFLE", customActionExtras);
        }


    }

    @Override
    public void shuffleOff() {
        MediaControllerCompat controller = getActivity().getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls =
                    controller.getTransportControls();
            Bundle customActionExtras = new Bundle();
            controls.sendCustomAction("net.elbevio.younity.SHUFFLE", customActionExtras);
        }
    }

    /**
     * Schedules periodic updates of the seekbar that shows track progress
     */
    private void scheduleSeekbarUpdate() {
        // Cancelling first keeps at most one periodic tick alive, even when this is called several
        // times in a row.
        stopSeekbarUpdate();
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so nothing is
        // scheduled after onDestroy.
        if (!executorService.isShutdown()) {
            scheduleFuture = executorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The tick only posts to the handler, because the seek bar must not be
                            // changed from the scheduler thread.
                            handler.post(updateProgressTask);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stop the scheduled seekbar updates
     */
    private void stopSeekbarUpdate() {
        if (scheduleFuture != null) {
            // cancel(false) lets a tick that has already started finish, so one more post to the
            // handler is possible.
            scheduleFuture.cancel(false);
        }
    }

    /**
     * Moves the seekbar to the current playback and buffer positions
     */
    private void updateSeekBarProgress() {

        // With no host or no service binder the bar is reset to 0 instead of showing stale
        // progress.
        if (getActivity() == null || !isActivityBoundToMediaService()) {
            seekbar.setProgress(0);
            return;
        }

        if (mostRecentPlayback == null) {
            return;
        }

        int currentPosition;
        if (mostRecentPlayback.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, the time elapsed since the last state update plus the reported
            // position approximates the current position, so getPlaybackState() does not
            // have to be called repeatedly on MediaControllerCompat.
            long timeDelta = SystemClock.elapsedRealtime() - lastPlaybackUpdate;
            // For example, position 30000 reported at elapsed time 100000 and read at 102500 gives
            // 32500 milliseconds.
            currentPosition = (int) (mostRecentPlayback.getPosition() + timeDelta);
        } else {
            currentPosition = (int) mostRecentPlayback.getPosition();
        }
        // The secondary progress shows how far the media is buffered, in the same millisecond
        // scale as the main progress.
        int bufferPosition = (int) mostRecentPlayback.getBufferedPosition();
        seekbar.setProgress(currentPosition);
        seekbar.setSecondaryProgress(bufferPosition);
    }


    /**
     * update the play, pause buttons and make sure new states are applied correctly
     */
    public void updatePlaybackState(PlaybackStateCompat state) {
        Logger.d(getClass().getName() + "#updatePlaybackState", "state:" + state);

        if (state == null) {
            return;
        }
        // The timestamp is the state's own position update time, because
        // updateSeekBarProgress adds the elapsed time since that moment to the reported position.
        lastPlaybackUpdate = state.getLastPositionUpdateTime();
        mostRecentPlayback = state;

        switch (state.getState()) {
            // Only PLAYING shows the pause icon and keeps the ticks running; every other handled
            // state shows play and stops them.
            case PlaybackStateCompat.STATE_PLAYING: {

                play_pause_btn.setVisibility(View.VISIBLE);
                play_pause_btn.setImageDrawable(pauseVectDrawable);
                scheduleSeekbarUpdate();
                break;
            }
            case PlaybackStateCompat.STATE_PAUSED: {
                play_pause_btn.setVisibility(View.VISIBLE);
                play_pause_btn.setImageDrawable(playVectDrawable);
                stopSeekbarUpdate();
                break;
            }
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_CONNECTING: {
                play_pause_btn.setVisibility(View.VISIBLE);
                play_pause_btn.setImageDrawable(playVectDrawable);
                stopSeekbarUpdate();
                break;
            }
            // While buffering, the bar stays frozen and the button shows play.
            case PlaybackStateCompat.STATE_BUFFERING: {
                play_pause_btn.setVisibility(View.VISIBLE);
                play_pause_btn.setImageDrawable(playVectDrawable);
                stopSeekbarUpdate();
                break;
            }
            case PlaybackStateCompat.STATE_STOPPED: {
                play_pause_btn.setVisibility(View.VISIBLE);
                play_pause_btn.setImageDrawable(playVectDrawable);
                stopSeekbarUpdate();
                break;
            }

            default:
                Logger.d(getClass().getName() + "#updatePlaybackState", "Unhandled state " + state.getState());
        }

        //if audio playback show repeat and shuffle buttons
        //if video playback do not
        if (currentMediaType == MediaServiceBinder.MediaType.AUDIO) {

            // For audio the toggles are re-synced from the data store on every state change, so
            // they reflect the persisted settings.
            shuffle_image_btn.setState(musicQueueDataStore.getShuffleSetting());
            repeat_image_btn.setState(musicQueueDataStore.getRepeatSetting());
            shuffle_image_btn.setVisibility(View.VISIBLE);
            repeat_image_btn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the hidden toggles in the layout.
            shuffle_image_btn.setVisibility(View.INVISIBLE);
            repeat_image_btn.setVisibility(View.INVISIBLE);
        }

        //show the next and previous buttons only when
        //the playback state allows skipping
        next_btn.setVisibility(((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == 0) ? View.INVISIBLE : View.VISIBLE);
        prev_btn.setVisibility(((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) == 0) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only the duration is taken from metadata; title and artwork are not shown by this fragment.
     */
    public void updateMetadataChanged(MediaMetadataCompat metadata) {
        updateDuration(metadata);
    }

    /**
     * Can collect the duration of the media attached to the metadata
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        // METADATA_KEY_DURATION is read as milliseconds, e.g. 215000 sets the bar maximum to
        // 215000 and the end label to "03:35".
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        // A negative duration triggers one more read from the controller's current metadata, but
        // only when a host exists and is bound to the service; otherwise the value is used as it
        // is.
        if (duration < 0 && getActivity() != null && isActivityBoundToMediaService()) {
            MediaControllerCompat mediaControllerCompat = getActivity().getSupportMediaController();
            if (mediaControllerCompat != null && mediaControllerCompat.getMetadata() != null) {
                duration = (int) mediaControllerCompat.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            }
        }
        seekbar.setMax(duration);
        end_time_tv.setText(DateUtils.formatElapsedTime(duration / 1000));
    }
}
