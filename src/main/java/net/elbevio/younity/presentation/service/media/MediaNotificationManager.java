/*
 * Builds and keeps up to date the foreground media notification for a MediaService's session, and
 * turns taps on its buttons into transport-control calls. The constructor binds a
 * MediaControllerCompat to the service's session token and prepares one broadcast PendingIntent
 * per button. startNotification reads the current metadata and playback state, registers the
 * controller callback and this receiver, and moves the service to the foreground. Each metadata or
 * playback-state change rebuilds the notification through createNotification, which also starts an
 * album-art lookup whose result later swaps the large icon on the shared notificationBuilder.
 * stopNotification undoes the registrations, and the started flag keeps start and stop from
 * registering or unregistering twice.
 */
package net.elbevio.younity.presentation.service.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.NotificationCompat;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCaseInterface;
import net.elbevio.younity.presentation.view.activity.MusicPlayerActivity;
import net.elbevio.younity.presentation.view.model.SongRepeatState;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession. This is required so that the music service don't get killed during
 * playback.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * Broadcast actions sent back to this receiver by the notification buttons;
     * ACTION_STOP_CASTING is not added to the filter in startNotification and has no case in
     * onReceive.
     */
    public static final String ACTION_PAUSE = "net.elbevio.younity.pause";
    public static final String ACTION_PLAY = "net.elbevio.younity.play";
    public static final String ACTION_PREV = "net.elbevio.younity.prev";
    public static final String ACTION_NEXT = "net.elbevio.younity.next";
    public static final String ACTION_SHUFFLE = "net.elbevio.younity.ACTION_SHUFFLE";
    public static final String ACTION_REPEAT = "net.elbevio.younity.ACTION_REPEAT";
    public static final String ACTION_DELETE = "net.elbevio.younity.ACTION_DELETE";
    public static final String ACTION_STOP_CASTING = "net.elbevio.younity.stop_cast";

    // keeps track of whether the notification manager shows actions for shuffle and repeat
    private static final boolean HARDCODED_SETTING_SHOULD_HAVE_EXTRA_MEDIA_BUTTONS = false;

    /**
     * One request code serves every PendingIntent; they stay distinct because each Intent carries
     * a different action, so FLAG_CANCEL_CURRENT only replaces an earlier intent with the same
     * action.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Shared by startForeground, notify and cancel, so each update replaces the same notification
     * instead of posting a new one.
     */
    private static final int NOTIFICATION_ID = 1337;

    private final MediaService service;
    private final NotificationManagerCompat notificationManager;
    private final int mNotificationColor;

    /**
     * Created once in the constructor and reused by every rebuilt notification.
     */
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent shuffleIntent;
    private final PendingIntent repeatIntent;
    private final PendingIntent deleteIntent;

    /**
     * Replaced by updateSessionToken whenever the service returns a different session token;
     * transportControls always comes from the current controller.
     */
    private MediaControllerCompat controller;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Last metadata and playback state seen; createNotification returns null while either is null.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;
    /**
     * True from a successful startNotification until stopNotification; it also decides whether
     * updateSessionToken registers the callback on a new controller.
     */
    private boolean started = false;

    private MediaSessionCompat.Token sessionToken;

    private MusicPlayerDataStore musicQueueDataStore;
    /**
     * Builder of the most recent notification, kept so the asynchronous album-art fetch can set
     * the large icon and rebuild.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Filled by the injection call in the constructor, which runs before any notification is
     * built.
     */
    @Inject GetAlbumArtForSongIdUseCase getAlbumArtForSongIdUseCase;

    public MediaNotificationManager(MediaService service) {
        this.service = service;
        YounityApplication.getBridgeComponent().injectBroadcastReceiver(this);
        musicQueueDataStore = new MusicPlayerDataStore(service.getApplicationContext());

        // Sets controller and transportControls, which startNotification and onReceive use
        // directly, so it must run before either can be called.
        updateSessionToken();

        mNotificationColor = ContextCompat.getColor(service, R.color.younity_primary_background_color);

        notificationManager = NotificationManagerCompat.from(service);

        String pkg = service.getPackageName();
        pauseIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        previousIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        nextIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        shuffleIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_SHUFFLE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        repeatIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_REPEAT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        deleteIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_DELETE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears notifications this app left posted before this manager starts using
        // NOTIFICATION_ID.
        notificationManager.cancelAll();
    }

    /**
     * Posts the notification and starts tracking the session to keep it
     * updated.
     */
    public void startNotification() {
        // A second call while started does nothing, so the callback and receiver are never
        // registered twice.
        if (!started) {
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();

            Notification notification = createNotification();
            // With missing metadata or state nothing is registered and started stays false, so a
            // later call can try again.
            if (notification != null) {
                controller.registerCallback(mediaControllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                filter.addAction(ACTION_SHUFFLE);
                filter.addAction(ACTION_REPEAT);
                filter.addAction(ACTION_DELETE);
                service.registerReceiver(this, filter);

                // Posts the notification as the foreground notification; later updates go through
                // notificationManager.notify with the same id.
                service.startForeground(NOTIFICATION_ID, notification);
                started = true;
            }
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stopNotification() {
        if (started) {
            // Cleared first so a repeated stop skips the unregistration.
            started = false;
            controller.unregisterCallback(mediaControllerCallback);
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is swallowed below; the cancel above has already run by then.
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
        }
        // Runs even when not started, so every stop leaves the foreground state and removes its
        // notification.
        service.stopForeground(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.d(getClass().getCanonicalName() + "#onReceive", "Received intent with action: " + action);
        switch (action) {
            case ACTION_PAUSE:
                transportControls.pause();
                break;
            case ACTION_PLAY:
                transportControls.play();
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();
                break;
            case ACTION_PREV:
                transportControls.skipToPrevious();
                break;
            case ACTION_SHUFFLE:
                // The toggled shuffle flag is stored before the custom action is sent, so it has
                // already changed when the action is dispatched.
                musicQueueDataStore.setShuffleSetting(!musicQueueDataStore.getShuffleSetting());
                transportControls.sendCustomAction("net.elbevio.younity.SHUFFLE", new Bundle());
                break;
            case ACTION_REPEAT:
                // Advances the stored repeat mode with SongRepeatState.cycleNextState, then sends
                // the custom action.
                musicQueueDataStore.setRepeatSetting(SongRepeatState.cycleNextState(musicQueueDataStore.getRepeatSetting()));
                transportControls.sendCustomAction("net.elbevio.younity.REPEAT", new Bundle());
                break;
            case ACTION_DELETE:
                // Reached when the user dismisses the notification, since deleteIntent is set as
                // its delete intent.
                stopNotification();
                break;
            default:
                Logger.d(getClass().getCanonicalName() + "#onReceive", "Unknown intent ignored. Action = " + action);
        }
    }

    /**
     * Update the state based on a change on the session token. Called either when
     * we are running for the first time or when the media session owner has destroyed the session
     * (see {@link android.media.session.MediaController.Callback#onSessionDestroyed()})
     */
    private void updateSessionToken() {
        MediaSessionCompat.Token freshToken = service.getSessionToken();

        // On the first call sessionToken is null, so a controller is always created; afterwards a
        // rebind happens only when the token differs.
        if (sessionToken == null || !sessionToken.equals(freshToken)) {
            if (controller != null) {
                // Detaches the callback from the old controller so the old session's events no
                // longer rebuild the notification.
                controller.unregisterCallback(mediaControllerCallback);
            }

            sessionToken = freshToken;

            try {
                controller = new MediaControllerCompat(service, sessionToken);
            } catch (RemoteException e) {
                Logger.e(getClass().getCanonicalName() + "#updateSessionToken", "MediaSessionCompat.Token was null");
                e.printStackTrace();
            }

            transportControls = controller.getTransportControls();
            // Re-registers only while started; otherwise startNotification registers the callback
            // itself.
            if (started) {
                controller.registerCallback(mediaControllerCallback);
            }
        }
    }

    /**
     * Tapping the notification opens MusicPlayerActivity; CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance, which receives the title, subtitle and whole description as extras.
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(service, MusicPlayerActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openUI.setAction("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.ACTION_FROM_NOTIFICATION");
        openUI.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.TITLE",
                description.getTitle());
        openUI.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.SUBTITLE",
                description.getSubtitle());
        openUI.putExtra("net.elbevio.younity.CURRENT_MEDIA_DESCRIPTION", description);
        return PendingIntent.getActivity(service, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Notification createNotification() {
        Logger.d(getClass().getCanonicalName() + "#createNotification", "updateNotificationMetadata. mMetadata=" + metadata);
        Notification notification = null;
        if (metadata == null || playbackState == null) {
            Logger.d("There was a null", "");
            return null;
        }
        // A fresh builder for each rebuild replaces the field that the album-art fetch later
        // updates.
        notificationBuilder = new NotificationCompat.Builder(service);

        // If skip to previous is a valid action
        int playPauseActionIndex = 0;
        // Example: if the previous action is allowed, the actions are [previous, play/pause, next]
        // and the compact view shows {1, 2}; if it is not allowed, play/pause is index 0 and
        // skipToNextIndex stays -1, so the compact view shows {0} only, even when a next button is
        // added.
        int skipToNextIndex = -1;
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(R.drawable.ic_notify_previous,
                    service.getString(R.string.label_previous), previousIntent);

            playPauseActionIndex = 1;
            skipToNextIndex = 2;
        }

        addPlayPauseAction(notificationBuilder);

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(R.drawable.ic_notify_next,
                    service.getString(R.string.label_next), nextIntent);
        }

        /* If shuffle and repeat are required: check HARDCODED_SETTING_SHOULD_HAVE_EXTRA_MEDIA_BUTTONS */
        if (HARDCODED_SETTING_SHOULD_HAVE_EXTRA_MEDIA_BUTTONS) {
            addShuffleAction(notificationBuilder);
            addRepeatAction(notificationBuilder);
        }

        MediaDescriptionCompat description = metadata.getDescription();

        // Starts the album-art lookup for the current media id; getAlbumArtForSongIdCallback
        // receives the result and may replace the placeholder below.
        getAlbumArtForSongIdUseCase.executeDefaultEnvironment(getAlbumArtForSongIdCallback, description.getMediaId());

        // placeholder art while the remote art is being fetched
        Bitmap art = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_stat_notify_unknown_album);

        int[] actionsShown;
        if (skipToNextIndex >= 0) {
            actionsShown = new int[]{playPauseActionIndex, skipToNextIndex};
        } else {
            actionsShown = new int[]{playPauseActionIndex};
        }

        // MediaStyle is tied to sessionToken, and the compact view shows the indices computed
        // above.
        notificationBuilder
                // Add the metadata for the currently playing track
                .setStyle(new NotificationCompat.MediaStyle()
                                // Take advantage of MediaStyle features
                        .setShowActionsInCompactView(actionsShown)
                        .setMediaSession(sessionToken)
                )

                        // Set the color and branding
                .setColor(mNotificationColor)
                .setVibrate(new long[]{ 0L })
                .setSmallIcon(R.drawable.ic_stat_notify_younity)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setUsesChronometer(true)
                .setContentIntent(createContentIntent(description))
                .setDeleteIntent(deleteIntent)

                        // Set the notification text and art
                .setContentTitle(description.getTitle()).setContentText(description.getSubtitle()).setLargeIcon(art);

        // Applied last so its when, chronometer and ongoing settings override those above. On the
        // first call from startNotification, started is still false, so it leaves the foreground
        // state and returns early; startForeground runs after this returns.
        setNotificationPlaybackState(notificationBuilder);
        notification = notificationBuilder.build();
        return notification;
    }

    /**
     * Shows pause while the state is STATE_PLAYING and play in every other state.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        Logger.d(getClass().getCanonicalName() + "#addPlayPauseAction", "updatePlayPauseAction");
        String label;
        int icon;
        PendingIntent intent;
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.label_pause);
            icon = R.drawable.ic_notify_pause;
            intent = pauseIntent;
        } else {
            label = service.getString(R.string.label_play);
            icon = R.drawable.ic_notify_play;
            intent = playIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    private void addShuffleAction(NotificationCompat.Builder builder) {
        Logger.d(getClass().getCanonicalName() + "#addShuffleAction", "updateShuffleAction");
        int icon;
        if (musicQueueDataStore.getShuffleSetting()) {
            icon = R.drawable.ic_notify_shuffle_on;
        } else {
            icon = R.drawable.ic_notify_shuffle_off;
        }
        builder.addAction(new NotificationCompat.Action(icon, service.getString(R.string.media_control_shuffle), shuffleIntent));
    }

    private void addRepeatAction(NotificationCompat.Builder builder) {
        Logger.d(getClass().getCanonicalName() + "#addRepeatAction", "updateRepeatAction");
        int icon;
        // ALL and ONE have their own icons; any other value gets the repeat-off icon.
        switch (musicQueueDataStore.getRepeatSetting()) {
            case ALL:
                icon = R.drawable.ic_notify_repeat_all;
                break;
            case ONE:
                icon = R.drawable.ic_notify_repeat_one;
                break;
            default:
                icon = R.drawable.ic_notify_repeat_off;
        }
        builder.addAction(new NotificationCompat.Action(icon, service.getString(R.string.media_control_repeat), repeatIntent));
    }

    /**
     * Applies the current playback state to the builder, or leaves the foreground
     * state when there is no playback state or the notification isn't started.
     */
    private void setNotificationPlaybackState(NotificationCompat.Builder notificationBuilder) {
        if (playbackState == null || !started) {
            Logger.d(getClass().getCanonicalName() + "#setNotificationPlaybackState", "cancelling notification!");
            service.stopForeground(true);
            return;
        }

        // Hides the timestamp and chronometer in the posted notification.
        notificationBuilder.setWhen(0).setShowWhen(false).setUsesChronometer(false);

        // Make sure that the notification can be dismissed by the user when we are not playing:
        notificationBuilder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Rebuilds and re-posts the notification on each change; it is registered only while started.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback
            = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            playbackState = state;
            Logger.d(getClass().getCanonicalName() + "#onPlaybackStateChanged", "Received new playback state" + state);
            Notification notification = createNotification();
            if (notification != null) {
                // Replaces the posted notification, since it uses the same id as startForeground.
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
            metadata = metadataCompat;
            Logger.d(getClass().getCanonicalName() + "#onMetadataChanged", "Received new metadata " + metadataCompat);
            Notification notification = createNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.d(getClass().getCanonicalName() + "#onSessionDestroyed", "Session was destroyed, resetting to the new session token");
            // Rebinds to whatever token the service now returns, re-registering this callback if
            // started.
            updateSessionToken();
        }
    };

    private final GetAlbumArtForSongIdUseCaseInterface.Callback getAlbumArtForSongIdCallback = new GetAlbumArtForSongIdUseCaseInterface.Callback() {

        @Override
        public void onFileRetrieved(FileWrapper file, AvailabilityInfoMap availabilityInfoMap) {
            if (file == null || availabilityInfoMap == null || metadata == null || metadata.getDescription() == null) return;
            // A null file, availability map or metadata stops here, and so does a null URL below,
            // leaving the placeholder art in place.
            String artUrl = file.createThumbnailImageUrl(availabilityInfoMap, 2);

            if (artUrl == null) return;

            if (artUrl != null) {
                // Passes the builder field as it stands now, which belongs to the most recent
                // rebuild.
                fetchBitmapFromURLAsync(artUrl, notificationBuilder);
            }
        }
    };

    private void fetchBitmapFromURLAsync(String bitmapUrl, final NotificationCompat.Builder notificationBuilder) {

        MediaNotificationAlbumArtCache.getInstance().fetch(bitmapUrl, new MediaNotificationAlbumArtCache.FetchListener() {
            @Override
            public void onFetched(String artUrl, Bitmap bitmap, Bitmap icon) {
                // The bitmap is applied only if the current metadata's icon URI still equals the
                // fetched URL, so art that arrives after the track changes is dropped.
                if (metadata != null && metadata.getDescription().getIconUri() != null &&
                        metadata.getDescription().getIconUri().toString().equals(artUrl)) {
                    // If the media is still the same, update the notification:
                    Logger.d(getClass().getCanonicalName() + "#onFetched", "fetchBitmapFromURLAsync: set bitmap to " + artUrl);
                    notificationBuilder.setLargeIcon(bitmap);
                    // Rebuilds from the same builder, so every other setting of the last
                    // notification is kept.
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }
            }
        });
    }
}
