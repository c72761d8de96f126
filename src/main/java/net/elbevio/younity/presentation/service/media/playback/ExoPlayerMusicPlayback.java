package net.elbevio.younity.presentation.service.media.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCaseInterface;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.MediaService;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

public class ExoPlayerMusicPlayback implements Playback, AudioManager.OnAudioFocusChangeListener,
    ExoPlayer.EventListener {

  public static final int TYPE_AUDIO = 0;
  public static final int RENDERER_COUNT = 1;
  public static final float VOLUME_DUCK = 0.2f;
  public static final float VOLUME_NORMAL = 1.0f;
  /**
   * This is computed at class load, so the application context must already be available.
   */
  public static final String
      USER_AGENT =
      Util.getUserAgent(YounityApplication.getAppContext(), "younity");
  private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
  private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
  private static final int AUDIO_FOCUSED = 2;
  private static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 30000;
  private static final int DEFAULT_READ_TIMEOUT_MILLIS = 30000;
  private final AudioManager audioManager;
  private final WifiManager.WifiLock wifiLock;
  private int audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
  private SimpleExoPlayer exoPlayer;
  private Callback callback;
  private final MediaProvider mediaProvider;
  private boolean playOnFocusGain;
  private volatile String currentMediaId;
  private volatile long currentPosition;
  // The callback of the stream URL request still wanted; the use case holds it only weakly. A stop
  // or pause drops it, so the answer to an abandoned request is ignored.
  private volatile GetStreamingAudioUriUseCaseInterface.Callback pendingAudioUrlCallback;
  private int state;
  private PowerManager.WakeLock wakeLock = null;
  private final IntentFilter audioNoisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  private volatile boolean audioNoisyReceiverRegistered;
  private final BroadcastReceiver audioNoisyReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        Logger.d(getClass().getCanonicalName() + "#onReceive", "Headphones disconnected.");
        // This acts only while isPlaying(), which includes a pending start. The pause is sent as a
        // CMD_PAUSE command to MediaService rather than by calling pause() here.
        if (isPlaying()) {
          Intent i = new Intent(context, MediaService.class);
          i.setAction("net.elbevio.younity.ACTION_CMD");
          i.putExtra("CMD_NAME", "CMD_PAUSE");
          YounityApplication.getAppContext().startService(i);
        }
      }
    }
  };
  @Inject
  GetStreamingAudioUriUseCase getStreamingAudioUrlUseCase;

  private final GetStreamingAudioUriUseCaseInterface.Callback
      getStreamAudioUrlCallback =
      new GetStreamingAudioUriUseCaseInterface.Callback() {
        @Override public void onAudioUrlReady(String url, boolean httpUri) {
          // setWakeMode swaps in a new lock and re-acquires it only if the old one was held.
          // stayAwake(true) below then makes sure it is held.
          state = PlaybackStateCompat.STATE_BUFFERING;
          setWakeMode(YounityApplication.getAppContext().getApplicationContext(),
              PowerManager.PARTIAL_WAKE_LOCK);
          if (httpUri) {
            wifiLock.acquire();
          }
          stayAwake(true);

          // Only one player may exist. The previous one is released before its replacement is
          // built, and the field is nulled in between.
          if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
          }

          TrackSelector trackSelector = new DefaultTrackSelector();
          LoadControl loadControl = new DefaultLoadControl();
          exoPlayer =
              ExoPlayerFactory.newSimpleInstance(YounityApplication.getAppContext(), trackSelector,
                  loadControl);
          Uri audioUri = Uri.parse(url);
          ExtractorsFactory extractor = new DefaultExtractorsFactory();
          // playWhenReady is set before prepare, so playback starts as soon as the source reaches
          // READY without a further call, provided audio focus allows it.
          boolean canPlay = audioFocus != AUDIO_NO_FOCUS_NO_DUCK;
          exoPlayer.setPlayWhenReady(canPlay); // Start playing when ready
          if (canPlay) {
            playOnFocusGain = false;
          }
          MediaSource
              audioSource =
              new ExtractorMediaSource(audioUri, mediaDataSourceFactory, extractor,
                  UiThread.getInstance().getUiHandler(), extractorListener);
          exoPlayer.prepare(audioSource);
          exoPlayer.seekTo(currentPosition);
          exoPlayer.addListener(ExoPlayerMusicPlayback.this);

          if (callback != null) {
            callback.onPlaybackStatusChanged(state);
          }
        }

        @Override public void onAudioUrlNotAvailable() {
          Logger.e(
              getClass().getCanonicalName() + "#onAudioUrlNotAvailable", "Unable to retrieve audio link.");
          // The player is released so that play() on the same item takes the new-fetch path again.
          state = PlaybackStateCompat.STATE_STOPPED;
          if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
          }
          if (callback != null) {
            callback.onPlaybackStatusChanged(state);
          }
        }
      };
  private DataSource.Factory mediaDataSourceFactory;
  private ExtractorMediaSource.EventListener extractorListener =
      new ExtractorMediaSource.EventListener() {
        @Override public void onLoadError(IOException error) {
          Logger.e(getClass().getName() + "#onLoadError", "Error in ExtractorMediaSource", error);
        }
      };

  public ExoPlayerMusicPlayback(MediaProvider mediaProvider) {
    // Injection runs first so getStreamingAudioUrlUseCase is set before play() can reach the
    // new-media branch.
    YounityApplication.getBridgeComponent().injectPlayback(this);
    this.mediaProvider = mediaProvider;
    this.audioManager =
        (AudioManager) YounityApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    this.wifiLock =
        ((android.net.wifi.WifiManager) YounityApplication.getAppContext()
            .getSystemService(Context.WIFI_SERVICE)).createWifiLock(android.net.wifi.WifiManager.WIFI_MODE_FULL,
            "younity_lock");
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    mediaDataSourceFactory =
        new DefaultDataSourceFactory(YounityApplication.getAppContext(), bandwidthMeter,
            new DefaultHttpDataSourceFactory(USER_AGENT, bandwidthMeter));
  }

  @Override public void start() {
  }

  @Override public void stop(boolean notifyListeners) {
    pendingAudioUrlCallback = null;
    state = PlaybackStateCompat.STATE_STOPPED;

    if (notifyListeners && callback != null) {
      callback.onPlaybackStatusChanged(state);
    }
    // Capture the position before relaxResources(true) releases and nulls the player. After that,
    // getCurrentStreamPosition() can only return this saved value.
    currentPosition = getCurrentStreamPosition();
    // Give up Audio focus
    giveUpAudioFocus();
    unregisterAudioNoisyReceiver();
    // Relax all resources
    relaxResources(true);
    if (wifiLock.isHeld()) wifiLock.release();
    stayAwake(false);
  }

  @Override public boolean requiresNotification() {
    return true;
  }

  @Override public void setState(int state) {
    this.state = state;
  }

  @Override public int getState() {
    return this.state;
  }

  @Override public boolean isConnected() {
    return true;
  }

  @Override public boolean isPlaying() {
    // This also reports true while a play request is still waiting for the stream URL or for audio
    // focus. playOnFocusGain stays set until the new player may start, a pause comes first, or
    // configMediaPlayerState runs with focus held.
    return playOnFocusGain || (exoPlayer != null && exoPlayer.getPlayWhenReady());
  }

  @Override public long getCurrentStreamPosition() {
    if (exoPlayer != null) {
      Logger.d(
          getClass().getName() + "#getCurrentStreamPosition",
          "value returned from exoplayer: " + exoPlayer.getCurrentPosition());
      return exoPlayer.getCurrentPosition();
    } else {
      Logger.d(
          getClass().getName() + "#getCurrentStreamPosition",
          "value returned from currentPosition: " + currentPosition);
      return currentPosition;
    }
  }

  @Override public void setCurrentStreamPosition(long pos) {
    this.currentPosition = pos;
  }

  @Override public void updateLastKnownStreamPosition() {
    if (exoPlayer != null) {
      this.currentPosition = exoPlayer.getCurrentPosition();
    }
  }

  @Override public long getBufferedPosition() {
    //TODO: find the implementation to return a value (see mediaplayer)
    return 0;
  }

  @Override public void play(MediaSessionCompat.QueueItem item) {
    // Set before asking for focus so that a later configMediaPlayerState, or an AUDIOFOCUS_GAIN
    // callback, knows to resume.
    playOnFocusGain = true;
    tryToGetAudioFocus();
    registerAudioNoisyReceiver();
    String mediaId = item.getDescription().getMediaId();
    boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
    Logger.d("Exoplayer musicplayback mediaHasChanged", "mediaHasChanged:" + mediaHasChanged);
    if (mediaHasChanged) {
      currentPosition = 0;
      currentMediaId = mediaId;
    }

    // Resuming reuses the kept player only when it was paused on this same item. Any other case,
    // such as a new item, STOPPED, BUFFERING or a released player, throws the player away and
    // fetches a fresh URL.
    if (state == PlaybackStateCompat.STATE_PAUSED && !mediaHasChanged && exoPlayer != null) {
      configMediaPlayerState();
    } else {
      // Listeners see STOPPED here first. BUFFERING follows from onAudioUrlReady once the URL
      // arrives.
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        // Replaying the item that was playing, as repeat and previous do, starts it over.
        currentPosition = 0;
      }
      state = PlaybackStateCompat.STATE_STOPPED;
      relaxResources(true); // release everything, including the player

      GetStreamingAudioUriUseCaseInterface.Callback audioUrlCallback =
          new GetStreamingAudioUriUseCaseInterface.Callback() {
            @Override public void onAudioUrlReady(String url, boolean httpUri) {
              if (pendingAudioUrlCallback == this) {
                getStreamAudioUrlCallback.onAudioUrlReady(url, httpUri);
              }
            }

            @Override public void onAudioUrlNotAvailable() {
              if (pendingAudioUrlCallback == this) {
                getStreamAudioUrlCallback.onAudioUrlNotAvailable();
              }
            }
          };
      pendingAudioUrlCallback = audioUrlCallback;
      getStreamingAudioUrlUseCase.executeDefaultEnvironment(audioUrlCallback,
          item.getDescription().getMediaId());
    }
    if (callback != null) {
      callback.onPlaybackStatusChanged(state);
    }
  }

  @Override public void pause() {
    Logger.d(
        getClass().getName() + "#pause",
        "current state = " + state + " / exoPlayer == null: " + (exoPlayer == null));
    pendingAudioUrlCallback = null;
    if (state != PlaybackStateCompat.STATE_PLAYING) {
      // A pause before playback began cancels the pending start.
      playOnFocusGain = false;
    }
    // Locks and focus are given up only when PLAYING or BUFFERING. From any other state, the
    // state is still forced to PAUSED and listeners are notified.
    if (state == PlaybackStateCompat.STATE_PLAYING
        || state == PlaybackStateCompat.STATE_BUFFERING) {
      // Pause the player.
      if (exoPlayer != null) {
        this.exoPlayer.setPlayWhenReady(false);
        currentPosition = this.exoPlayer.getCurrentPosition();
        Logger.d("A pause in exoplayermusicplaybck ", "currentPosition: " + currentPosition);
      }
      // The player is kept so that play() on the same item can resume from it through
      // configMediaPlayerState.
      relaxResources(false); // while paused, retain the MediaPlayer
      giveUpAudioFocus();
    }
    state = PlaybackStateCompat.STATE_PAUSED;
    if (callback != null) {
      callback.onPlaybackStatusChanged(state);
    }
    unregisterAudioNoisyReceiver();
  }

  @Override public void seekTo(int position) {
    // With no player the seek is dropped. currentPosition is not updated either.
    if (exoPlayer != null) {
      exoPlayer.seekTo(position);
    }
  }

  @Override public void setCurrentMediaId(String mediaId) {
    this.currentMediaId = mediaId;
  }

  @Override public String getCurrentMediaId() {
    return currentMediaId;
  }

  @Override public ViewLifeCycleCallback getViewLifeCycleCallback() {
    return null;
  }

  @Override public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override public void rebootPlayback(String playbackQuality) {
    // do nothing
  }

  /**
   * Try to get the system audio focus.
   */
  private void tryToGetAudioFocus() {
    Logger.d(getClass().getCanonicalName() + "#tryToGetAudioFocus", "tryToGetAudioFocus");
    if (audioFocus != AUDIO_FOCUSED) {
      int
          result =
          audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);
      if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        audioFocus = AUDIO_FOCUSED;
      }
    }
  }

  /**
   * Give up the audio focus.
   */
  private void giveUpAudioFocus() {
    Logger.d(getClass().getCanonicalName() + "#tryToGetAudioFocus", "giveUpAudioFocus");
    // This only abandons focus we believe we hold. After a loss in onAudioFocusChange, audioFocus
    // is no longer AUDIO_FOCUSED, so the listener stays registered and a later AUDIOFOCUS_GAIN can
    // still resume playback.
    if (audioFocus == AUDIO_FOCUSED
        && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    }
  }

  /**
   * Reconfigures the player according to audio focus settings. If we have
   * focus, it will play normally; if we don't have focus, it will either
   * pause or set the player to a low volume, depending on what is allowed by
   * the current focus settings.
   */
  private void configMediaPlayerState() {
    Logger.d(getClass().getCanonicalName() + "#configMediaPlayerState",
        "audioFocus=" + audioFocus);
    // Without focus and without permission to duck, playback stops only if PLAYING. In any other
    // state, nothing changes except the notification.
    if (audioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
      // If we don't have audio focus and can't duck, we have to pause,
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        pause();
      }
    } else {  // we have audio focus:
      if (audioFocus == AUDIO_NO_FOCUS_CAN_DUCK) {
        // We're permitted to play, but only if we 'duck', ie: play softly
        if (exoPlayer != null) {
          // VOLUME_DUCK is 0.2, so output drops to one fifth of VOLUME_NORMAL (1.0).
          this.exoPlayer.setVolume(VOLUME_DUCK);
        }
      } else {
        if (exoPlayer != null) {
          this.exoPlayer.setVolume(VOLUME_NORMAL);
        } // we can be loud
      }

      // If we were playing when we lost focus, we need to resume playing.
      if (playOnFocusGain) {
        // Resuming needs both a live player and the PAUSED state. Whether or not that happens, the
        // resume request is cleared once focus is held.
        if (exoPlayer != null && state == PlaybackStateCompat.STATE_PAUSED) {
          this.exoPlayer.setPlayWhenReady(true);
          state = PlaybackStateCompat.STATE_PLAYING;
        }
        playOnFocusGain = false;
      }
    }
    if (callback != null) {
      callback.onPlaybackStatusChanged(state);
    }
  }

  /**
   * Called by AudioManager on audio focus changes. Implementation of
   * {@link android.media.AudioManager.OnAudioFocusChangeListener}
   */
  @Override public void onAudioFocusChange(int focusChange) {
    Logger.d(getClass().getCanonicalName() + "#onAudioFocusChange", "focusChange=" + focusChange);
    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      // We have gained focus:
      audioFocus = AUDIO_FOCUSED;
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
        focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
        focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
      // We have lost focus. If we can duck (low playback volume), we can
      // keep playing.
      // Otherwise, we need to pause the playback.
      boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
      // Any loss other than TRANSIENT_CAN_DUCK, including a permanent AUDIOFOCUS_LOSS, is treated
      // as no-duck, and configMediaPlayerState then pauses.
      audioFocus = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;

      // If we are playing, we need to reset media player by calling
      // configMediaPlayerState
      // with audioFocus properly set.
      if (state == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
        // If we don't have audio focus and can't duck, we save the
        // playback state assuming we will get it back shortly
        playOnFocusGain = true;
      }
    } else {
      Logger.e(getClass().getCanonicalName() + "#onAudioFocusChange",
          "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
    }
    // This runs for every change, even unsupported ones, so volume and pause state always follow
    // audioFocus.
    configMediaPlayerState();
  }

  public void setWakeMode(Context context, int mode) {
    boolean washeld = false;
    if (wakeLock != null) {
      if (wakeLock.isHeld()) {
        washeld = true;
        wakeLock.release();
      }

      wakeLock = null;
    }
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // ON_AFTER_RELEASE is OR-ed into whatever level the caller passes.
    wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoPlayerMusicPlayback.class.getName());
    // The lock is not reference-counted, so one release() frees it no matter how many acquire()
    // calls came before.
    wakeLock.setReferenceCounted(false);
    if (washeld) {
      wakeLock.acquire();
    }
  }

  protected void stayAwake(boolean awake) {
    if (wakeLock != null) {
      // The isHeld checks keep acquire/release balanced when this is called repeatedly with the
      // same value.
      if (awake && !wakeLock.isHeld()) {
        wakeLock.acquire();
      } else if (!awake && wakeLock.isHeld()) {
        wakeLock.release();
      }
    }
  }

  /**
   * Releases resources used for playback. This includes the Wifi lock, the
   * wake lock and possibly the ExoPlayer.
   *
   * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
   */
  private void relaxResources(boolean releaseMediaPlayer) {
    Logger.d(getClass().getCanonicalName() + "#relaxResources",
        "releaseMediaPlayer=" + releaseMediaPlayer);
    // stop and release the Media Player, if it's available
    if (releaseMediaPlayer && exoPlayer != null) {
      exoPlayer.release();
      exoPlayer = null;
    }

    // we can also release the Wifi lock, if we're holding it
    if (wifiLock.isHeld()) wifiLock.release();

    stayAwake(false);
  }

  private void registerAudioNoisyReceiver() {
    // The flag stops a double registration. Unregistering a receiver that is not registered would
    // throw IllegalArgumentException.
    if (!audioNoisyReceiverRegistered) {
      YounityApplication.getAppContext().registerReceiver(audioNoisyReceiver, audioNoisyIntentFilter);
      audioNoisyReceiverRegistered = true;
    }
  }

  private void unregisterAudioNoisyReceiver() {
    if (audioNoisyReceiverRegistered) {
      YounityApplication.getAppContext().unregisterReceiver(audioNoisyReceiver);
      audioNoisyReceiverRegistered = false;
    }
  }

  @Override public void onLoadingChanged(boolean isLoading) {

  }

  @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    String playbackStateString = "playWhenReady = " + Boolean.toString(playWhenReady) + " :: playbackState = ";
    switch (playbackState) {
      case ExoPlayer.STATE_BUFFERING:
        state = PlaybackStateCompat.STATE_BUFFERING;
        playbackStateString += "buffering";
        break;
      case ExoPlayer.STATE_ENDED:
        // onCompletion fires only if the track ended while set to play. State keeps its previous
        // value, and listeners are still notified with it below.
        if (callback != null && playWhenReady) {
          callback.onCompletion();
        }
        // The playback state is left unchanged here.
        playbackStateString += "ended";
        break;
      // IDLE and unknown states both map to STATE_NONE.
      case ExoPlayer.STATE_IDLE:
        state = PlaybackStateCompat.STATE_NONE;
        playbackStateString += "idle";
        break;
      case ExoPlayer.STATE_READY:
        // READY maps to PLAYING or PAUSED from the player's playWhenReady flag.
        if (exoPlayer.getPlayWhenReady()) {
          state = PlaybackStateCompat.STATE_PLAYING;
        } else {
          state = PlaybackStateCompat.STATE_PAUSED;
        }
        playbackStateString += "ready";
        break;
      default:
        state = PlaybackStateCompat.STATE_NONE;
        playbackStateString += "unknown";
        break;
    }

    if (callback != null) {
      callback.onPlaybackStatusChanged(state);
    }

    Logger.d(getClass().getName() + "#onStateChanged", playbackStateString);
  }

  @Override public void onTimelineChanged(Timeline timeline, Object manifest) {

  }

  @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  /**
   * Only the callback is told. state, locks and the player are left as they are.
   */
  @Override public void onPlayerError(ExoPlaybackException error) {
    Logger.e(getClass().getCanonicalName() + "#onError", "ExoPlayer error", error);
    if (callback != null) {
      callback.onError("ExoPlayer error " + error.getMessage());
    }
  }

  @Override public void onPositionDiscontinuity() {

  }
}
