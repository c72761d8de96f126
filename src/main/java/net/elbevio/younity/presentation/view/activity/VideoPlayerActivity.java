/*
 * Plays one video full-screen by binding to MediaService, handing it a view holder with the
 * ExoPlayer view and progress bar, and driving it through a MediaControllerCompat built from the
 * binder's token. Controller callbacks toggle the loading spinner and show or auto-hide the
 * controls fragment and toolbar. Taps on the root also toggle them, with a 6000 ms auto-hide
 * timer. Meanwhile a deep-metadata lookup builds the quality list for the menu, and a paywall
 * feature-set lookup decides whether a chosen quality restarts playback at once or first opens a
 * paywall screen. Lifecycle callbacks reach the service only once the binder has connected.
 */
package net.elbevio.younity.presentation.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.entity.serializable.StreamingResolutions;
import net.elbevio.younity.data.net.model.VideoQuality;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.use_case.meta_data.GetDeepMetaDataUseCase;
import net.elbevio.younity.domain.use_case.meta_data.GetDeepMetaDataUseCaseInterface;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCaseInterface;
import net.elbevio.younity.presentation.service.media.MediaService;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.service.media.video.VideoViewHolder;
import net.elbevio.younity.presentation.view.dialogs.VideoQualityBottomSheet;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.PlaybackControlsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * The service reports medium changes, the end of the queue and fatal errors through the binder
 * listener. The bottom sheet reports the user's quality choice and its dismissal through the
 * second interface.
 */
public class VideoPlayerActivity extends DeviceCloudPollingActivity implements MediaServiceBinder.Listener,
        VideoQualityBottomSheet.VideoQualityChangedListener {
    /**
     * Keys for the intent extras read in onCreate; getBundleIntentArgs fills all four of them.
     */
    public static final String FILE_UNIQUE_ID_EXTRA = "FILE_UNIQUE_ID";
    public static final String FILE_TITLE_EXTRA = "FILE_TITLE";
    public static final String SHOULD_RESUME_EXTRA = "SHOULD_RESUME";
    public static final String LOCAL_URI_AVAILABLE_EXTRA = "LOCAL_URI_AVAILABLE_EXTRA";
    /**
     * One cookie manager shared by every instance of this activity, so repeated launches reuse the
     * same cookie store once it is the process default.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private Toolbar toolbar;
    private TextView castDisclaimerTextView;
    private SimpleExoPlayerView exoPlayerView;
    private ProgressBar loadingProgressBar;
    private View root;
    private CastContext castContext;
    private MenuItem castButton;
    /**
     * Shown as the "from" label in the quality-changed toast until the user picks another quality.
     */
    private String currentVideoQuality = "Default";
    /**
     * Index into resolutionsForDisplay, passed to the bottom sheet as the selected row; set to -1
     * whenever there is no list.
     */
    private int currentlySelectedResolution = 0;

    @Inject GetDeepMetaDataUseCase getDeepMetaDataUseCase;
    @Inject GetPaywallFeatureSetUseCase getPaywallFeatureSetUseCase;

    /**
     * The quality menu item is visible only when this flag and paywallReady are both true, so it
     * waits for both the metadata and the paywall lookups.
     */
    private boolean showVideoQualityIcon = false;
    /**
     * When true, the metadata lookup is skipped, so no quality list is ever built and the quality
     * item stays hidden.
     */
    private boolean useLocalUri = false;
    private boolean paywallReady = false;
    private VideoQualityBottomSheet dialog;
    private PlaybackControlsFragment playbackControlsFragment;

    protected String videoUniqueId;
    protected boolean shouldResumePlayback;
    protected PaywallFeatureSet paywallFeatureSet;
    protected MediaServiceBinder mediaServiceBinder;
    /**
     * Starts as DEVICE and is updated by onMediumChanged; while it is CHROMECAST, taps don't
     * toggle the controls and hideAllControls does nothing.
     */
    protected MediaServiceBinder.MediaMedium mediaMedium;
    protected VideoViewHolder videoViewHolder;


    @Override
    public void onBackPressed() {
        // The controller only exists after the service has connected, hence the null check before
        // stopping playback.
        super.onBackPressed();
        if (getSupportMediaController() != null) {
            getSupportMediaController().getTransportControls().stop();
        }
    }

    /**
     * Added in onResume and removed in onPause, so cast state updates are only subscribed while
     * the activity is resumed.
     */
    private CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int i) {
            // UI change will be handled by this.mediaControllerCallback
        }
    };

    /**
     * Schedules HIDE_ALL_CONTROLS_RUNNABLE for the auto-hide. onPause clears pending posts, so a
     * hide does not fire while the activity is paused.
     */
    protected Handler hideControlsHandler = new Handler();
    /**
     * Decides whether a tap hides or shows the controls, and whether showAllControls only
     * refreshes the fragment or runs a show transaction.
     */
    protected boolean controlsShowing = false;

    /**
     * Builds the extras for starting this activity. The title may be empty, in which case
     * setTitleAndSubtitle falls back to the default title.
     */
    public static Bundle getBundleIntentArgs(String videoUniqueId, String videoFileTitle, boolean shouldResume, boolean localUriAvailable) {
        Bundle videoArgsBundle = new Bundle();
        videoArgsBundle.putString(FILE_UNIQUE_ID_EXTRA, videoUniqueId);
        videoArgsBundle.putString(FILE_TITLE_EXTRA, videoFileTitle);
        videoArgsBundle.putBoolean(SHOULD_RESUME_EXTRA, shouldResume);
        videoArgsBundle.putBoolean(LOCAL_URI_AVAILABLE_EXTRA, localUriAvailable);
        return videoArgsBundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection fills the two use-case fields, which are first used further down in this
        // method.
        YounityApplication.getBridgeComponent().injectActivity(this);


        final Intent intent = getIntent();
        String videoFileTitle = intent.getStringExtra(FILE_TITLE_EXTRA);
        videoUniqueId = intent.getStringExtra(FILE_UNIQUE_ID_EXTRA);
        shouldResumePlayback = intent.getBooleanExtra(SHOULD_RESUME_EXTRA, false);
        useLocalUri = intent.getBooleanExtra(LOCAL_URI_AVAILABLE_EXTRA, false);

        // Playback always starts on the device; the service switches the medium later through
        // onMediumChanged.
        mediaMedium = MediaServiceBinder.MediaMedium.DEVICE;


        setContentView(R.layout.activity_player);
        root = findViewById(R.id.root);
        exoPlayerView = (SimpleExoPlayerView) findViewById(R.id.exo_player_view);
        // ExoPlayer's built-in controller is turned off because PlaybackControlsFragment drives
        // playback instead.
        exoPlayerView.setUseController(false);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        castDisclaimerTextView = (TextView) findViewById(R.id.cast_disclaimer_text_view);

        playbackControlsFragment =
                (PlaybackControlsFragment) getSupportFragmentManager().findFragmentById(R.id.video_controller);
        playbackControlsFragment.setMediaType(MediaServiceBinder.MediaType.VIDEO);


        // Installs the shared cookie manager as the JVM default only when another handler is in
        // place, so relaunching does not replace the store.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        toolbar = (Toolbar) findViewById(R.id.video_toolbar);
        toolbarSetup(videoFileTitle);

        try {
            // getSharedInstance can throw on devices without usable Play services. castContext
            // then stays null, and every later cast call checks for that.
            castContext = CastContext.getSharedInstance(this);
        } catch (Exception e) {
            Logger.e(getClass().getCanonicalName() + "#onCreate", "Can't setup google cast, most likely google services is too old.", e);
        }

        // The same holder goes to the service in specifyPlayback and is returned again from
        // reRequestViewHolder.
        videoViewHolder = new VideoViewHolder();
        videoViewHolder.exoPlayerView = exoPlayerView;
        videoViewHolder.progressBar = loadingProgressBar;


        Logger.d(getClass().getCanonicalName() + "#onCreate", "Issuing a command to bind the media service");
        Intent mediaService = new Intent(this, MediaService.class);
        // Binding is asynchronous, and mediaServiceBinder stays null until onServiceConnected
        // runs. Lifecycle calls made before that are not forwarded.
        bindService(mediaService, mediaServiceConnection, Context.BIND_AUTO_CREATE);

        if (useLocalUri) {
            showVideoQualityIcon = false;
        } else {
            getDeepMetaDataUseCase.execute(getDeepMetaDataCallback, videoUniqueId);
        }

        //get features
        getPaywallFeatureSetUseCase.executeDefaultEnvironment(getPaywallFeatureSetCallback);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_player, menu);
        try {
            // If this fails, castButton stays null and onMetadataChanged skips adjusting its
            // visibility.
            castButton = CastButtonFactory.setUpMediaRouteButton(YounityApplication.getAppContext(), menu,
                    R.id.media_route_menu_item);
        } catch (Exception e) {
            Logger.e(getClass().getCanonicalName() + "#onCreateOptionsMenu", "cannot create the google cast button", e);
        }
        MenuItem videoQualityItem = menu.findItem(R.id.video_quality_menu_item);
        // Both lookup callbacks call invalidateOptionsMenu, so this visibility is re-evaluated
        // each time one of them finishes.
        videoQualityItem.setVisible(showVideoQualityIcon && paywallReady);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, which also stops playback.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            case R.id.video_quality_menu_item:
                createVideoQualityDialog();
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void createVideoQualityDialog() {
        // The sheet opens only when a quality list exists. Playback is paused first, and
        // dialogClosed resumes it.
        if (resolutionsForDisplay != null && resolutionsForDisplay.length > 0) {
            getSupportMediaController().getTransportControls().pause();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            dialog = VideoQualityBottomSheet.newInstance(resolutionsForDisplay, currentlySelectedResolution);
            dialog.setListener(this);
            ft.add(dialog, "dialog");
            // Allowing state loss means committing after the state has been saved drops the dialog
            // instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onVideoQualityChanged(String quality) {
        dialog.dismissAllowingStateLoss();
        // A missing feature set counts as smart streaming being disabled.
        boolean smartStreamingEnabled = paywallFeatureSet == null ? false : paywallFeatureSet.isSmartStreamingEnabled();
        if (smartStreamingEnabled) {
            // Picking the current or an empty quality does nothing. For example, with the list
            // {Default, A, B} and Default current, picking B sets the index to 2 and restarts
            // playback at B.
            if (!TextUtils.isEmpty(quality) && !TextUtils.equals(quality, currentVideoQuality)) {
                Toast.makeText(getApplicationContext(), String
                        .format(getString(R.string.video_quality_changed_message),
                                currentVideoQuality, quality), Toast.LENGTH_SHORT)
                        .show();

                currentlySelectedResolution = Arrays.asList(resolutionsForDisplay).indexOf(quality);
                currentVideoQuality = quality;
                // Restarts the stream at the new quality; the analytics event is logged only after
                // that.
                mediaServiceBinder.rebootPlayback(currentVideoQuality);
                Event.userChangedVideoQuality(currentVideoQuality, this);

            }
        } else {
            // The choice is held until the paywall screen returns and
            // getPaywallFeatureSetAltCallback decides whether to apply it.
            tempCurrentVideoQuality = quality;

            getSupportMediaController().getTransportControls().pause();
            Intent intent = new Intent(this, PaywallTriggerActivity.class);
            intent.putExtra("net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity.TRIGGER_TYPE",
                    PaywallTriggerType.SMARTSTREAMING.name());
            // Request code 222 is the one onActivityResult matches to re-check the feature set.
            startActivityForResult(intent, 222);
        }

    }

    /**
     * Quality picked while smart streaming was locked, waiting for the paywall result.
     */
    private String tempCurrentVideoQuality;

    @Override
    public void dialogClosed() {
        // Resumes the playback paused when the sheet opened or before the paywall screen was
        // shown.
        getSupportMediaController().getTransportControls().play();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The feature set is fetched again whatever the result code, because the user may have
        // unlocked smart streaming on the paywall screen.
        if (requestCode == 222) {
            getPaywallFeatureSetUseCase.executeDefaultEnvironment(getPaywallFeatureSetAltCallback);
        }
    }

    private void toolbarSetup(String playQueueTitle) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setTitleAndSubtitle(playQueueTitle);
            }
            // From Lollipop on, the window draws the system bar backgrounds itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    private void setTitleAndSubtitle(String playQueueTitle) {
        // A null or empty title falls back to the default player title.
        if (TextUtils.isEmpty(playQueueTitle)) {
            playQueueTitle = getResources().getString(R.string.mplayer_default_title);
        }

        if (getSupportActionBar() != null) {
            if (toolbar != null) {
                getSupportActionBar().setTitle(playQueueTitle);
            }

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(getClass().getName() + "#onStart", "mediaServiceBinder == null : " + (mediaServiceBinder == null));
        // The binder is null until the service connects, so the first onStart after launch is
        // usually not forwarded.
        if (mediaServiceBinder != null) {
            mediaServiceBinder.getViewLifeCycleCallback().onStart();
        }
    }

    public MediaServiceBinder getMediaServiceBinder() {
        return mediaServiceBinder;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(getClass().getName() + "#onResume", "mediaServiceBinder == null : " + (mediaServiceBinder == null));
        if (mediaServiceBinder != null) {
            mediaServiceBinder.getViewLifeCycleCallback().onResume();
        }
        if (castContext != null) {
            // Paired with the removal in onPause, so the listener is registered exactly once per
            // resume.
            castContext.addCastStateListener(castStateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(getClass().getName() + "#onPause", "mediaServiceBinder == null : " + (mediaServiceBinder == null));
        if (mediaServiceBinder != null) {
            mediaServiceBinder.getViewLifeCycleCallback().onPause();
        }
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
        // Cancels any pending auto-hide so it can't run while the activity is in the background.
        hideControlsHandler.removeCallbacks(HIDE_ALL_CONTROLS_RUNNABLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(getClass().getName() + "#onStop", "mediaServiceBinder == null : " + (mediaServiceBinder == null));
        if (mediaServiceBinder != null) {
            mediaServiceBinder.getViewLifeCycleCallback().onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreate.
        unbindService(mediaServiceConnection);
    }

    private final ServiceConnection mediaServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(getClass().getName() + "#onServiceConnected", "Video service has been connected!");
            // The service receives a queue holding only this video.
            final String[] videoQueue = new String[1];
            videoQueue[0] = videoUniqueId;
            mediaServiceBinder = (MediaServiceBinder) service;
            mediaServiceBinder.setListener(VideoPlayerActivity.this);

            // Set up local media player
            try {
                // Builds the controller from the service's session token. It is registered before
                // playback is specified, so the callback is in place for the first state changes.
                MediaControllerCompat mediaController = new MediaControllerCompat(
                        VideoPlayerActivity.this, mediaServiceBinder.getToken());

                setSupportMediaController(mediaController);
                mediaController.registerCallback(mediaControllerCallback);

                playbackControlsFragment.onConnected();
            } catch (RemoteException e) {
                // On a RemoteException no controller is set, but playback is still specified
                // below.
                Logger.e(getClass().getName() + "#onServiceConnected", "There was an exception while instantiating the mediaControllerView", e);
            }
            // Starts video playback on the current medium, with the view holder for rendering and
            // the resume flag from the intent.
            mediaServiceBinder.specifyPlayback(MediaServiceBinder.MediaType.VIDEO, mediaMedium, videoQueue, null, videoViewHolder, false, shouldResumePlayback, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Lifecycle forwarding and quality changes rely on this field, and their null checks
            // cover the time after a disconnect.
            mediaServiceBinder = null;
        }
    };

    @Override
    public void onAttachedToWindow() {
        if (root != null) {
            // ACTION_DOWN toggles the controls, and ACTION_UP fires performClick for
            // accessibility. Returning true consumes the gesture, so the matching ACTION_UP is
            // delivered.
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toggleControlsVisibility();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
            });
        }
        super.onAttachedToWindow();
    }

    private void toggleControlsVisibility() {
        // While casting, taps are ignored and the controls stay up.
        if (playbackControlsFragment != null && !isFinishing() && mediaMedium != MediaServiceBinder.MediaMedium.CHROMECAST) {
            if (controlsShowing) {
                hideAllControls();
            } else {
                showAllControls(6000);
            }
        }
    }

    @Override
    public void onMediumChanged(MediaServiceBinder.MediaMedium newMedium) {
        this.mediaMedium = newMedium;

        // While casting, the video surface is hidden behind a disclaimer and the controls are
        // shown with no auto-hide timer. Back on the device, they hide again after 6000 ms.
        if (newMedium == MediaServiceBinder.MediaMedium.CHROMECAST) {
            castDisclaimerTextView.setVisibility(View.VISIBLE);
            exoPlayerView.setVisibility(View.GONE);
            showAllControls();
        } else {
            castDisclaimerTextView.setVisibility(View.GONE);
            exoPlayerView.setVisibility(View.VISIBLE);
            showAllControls(6000);
        }
    }

    @Override
    public Object reRequestViewHolder() {
        return videoViewHolder;
    }

    @Override
    public void onMediaQueueFinished() {
        finish();
    }

    @Override
    public void onIrrecoverableError(String errorText) {
        // Any error the service reports as irrecoverable closes the player; the error text is not
        // shown.
        finish();
    }

    protected boolean shouldShowControls() {
        MediaControllerCompat mediaController = getSupportMediaController();
        boolean showControls = false;
        // Controls are shown only when there is a controller with both metadata and a playback
        // state, and the state is not error, none or stopped.
        if (mediaController != null && mediaController.getMetadata() != null &&
                mediaController.getPlaybackState() != null) {
            switch (mediaController.getPlaybackState().getState()) {
                case PlaybackStateCompat.STATE_ERROR:
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                    break;
                default:
                    showControls = true;
            }
        }
        return showControls;
    }

    /**
     * Posted with a delay by showAllControls(int) and cancelled in onPause or when a new timer
     * starts.
     */
    private Runnable HIDE_ALL_CONTROLS_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            hideAllControls();
        }
    };

    private void hideAllControls() {
        // The inherited active flag and casting both block hiding, so controls stay up while
        // casting.
        if (active && mediaMedium != MediaServiceBinder.MediaMedium.CHROMECAST) {
            controlsShowing = false;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(playbackControlsFragment).commit();
            // INVISIBLE rather than GONE keeps the toolbar's space in the layout.
            toolbar.setVisibility(View.INVISIBLE);
        }


    }

    private void showAllControls() {
        if (active) {
            // When already visible, only the fragment is refreshed, so no extra show transaction
            // is committed.
            if (controlsShowing) {
                playbackControlsFragment.onConnected();
            } else {
                controlsShowing = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.show(playbackControlsFragment).commit();
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAllControls(int milliseconds) {
        if (active) {
            showAllControls();
            // Resets the timer. Each call moves the hide to the given delay from now, so tapping
            // at 0 ms and again at 4000 ms hides the controls at 10000 ms.
            hideControlsHandler.removeCallbacks(HIDE_ALL_CONTROLS_RUNNABLE);
            hideControlsHandler.postDelayed(HIDE_ALL_CONTROLS_RUNNABLE, milliseconds);
        }
    }


    private final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            if (state != null) {
                if (active) {
                    Logger.d(getClass().getName() + "#onPlaybackStateChanged", "Playback state in VideoPlayerActivity callback is: " + state.toString());

                    // The spinner shows only while buffering or connecting and is hidden for every
                    // other state.
                    if (state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                    playbackControlsFragment.onConnected();
                    // Each state change re-decides visibility, so stopping or an error hides the
                    // controls and any playing or paused state restarts the 6000 ms timer.
                    if (shouldShowControls()) {
                        showAllControls(6000);
                    } else {
                        hideAllControls();
                    }
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Logger.d(getClass().getName() + "#onMetadataChanged", "Metadata change detected in VideoPlayerActivity callback");

            if (metadata != null && active) {
                playbackControlsFragment.onConnected();
                if (castButton != null) {
                    // The cast button is offered only when the metadata carries a non-empty value
                    // under this key.
                    String hlsUrl = metadata.getString("CUSTOM_METADATA_MEDIA_URI");
                    castButton.setVisible(!TextUtils.isEmpty(hlsUrl));
                }
                if (shouldShowControls()) {
                    showAllControls(6000);
                } else {
                    hideAllControls();
                }
            }


        }
    };
    /**
     * Quality labels offered in the bottom sheet, with the default entry first; null when the
     * metadata had none.
     */
    private String[] resolutionsForDisplay;

    /**
     * Removes the entry equal to ORIGINAL's query param (ignoring case) and puts DEFAULT's at the
     * front. For example, raw {O, A, B} with O matching ORIGINAL becomes {DEFAULT, A, B}. Index 1
     * (A) is preselected only when LAN is available, the feature is enabled, the user's setting is
     * on and the list has more than one entry; otherwise index 0.
     */
    private void processRawList(String[] rawResolutions, boolean lanAvailability, boolean isSmartStreamingEnabled) {
        if (rawResolutions != null && rawResolutions.length > 0) {
            List<String> tempList = new ArrayList<>(Arrays.asList(rawResolutions));
            int indexOfItemToDelete = StringUtils.indexOfIgnoreCase(tempList, VideoQuality.ORIGINAL.getQueryParam());
            if (indexOfItemToDelete > -1) {
                tempList.remove(indexOfItemToDelete);
            }
            tempList.add(0, VideoQuality.DEFAULT.getQueryParam());
            resolutionsForDisplay = tempList.toArray(new String[0]);

            SettingsDataStore settingsDataStore = new SettingsDataStore(YounityApplication.getAppContext());
            boolean hasUserTurnedOnSmartStreaming = settingsDataStore.getSmartStreamingSetting();
            if (lanAvailability && isSmartStreamingEnabled && hasUserTurnedOnSmartStreaming && resolutionsForDisplay.length > 1) {
                currentlySelectedResolution = 1;
            } else {
                currentlySelectedResolution = 0;
            }
            showVideoQualityIcon = true;
        } else {
            // A null or empty list clears the selection and hides the quality item, just like a
            // failed lookup.
            resolutionsForDisplay = null;
            currentlySelectedResolution = -1;
            showVideoQualityIcon = false;
        }
        // Redraws the menu so onCreateOptionsMenu applies the new visibility.
        invalidateOptionsMenu();
    }

    private final GetDeepMetaDataUseCaseInterface.Callback getDeepMetaDataCallback =
            new GetDeepMetaDataUseCaseInterface.Callback() {
                @Override
                public void onGetDeepMetaDataSuccess(Collection<FullMetaData> deepMetaDataCollection) {
                    // intentionally empty
                }

                @Override
                public void onGetDeepMetaDataSuccess(Collection<FullMetaData> deepMetaDataCollection, boolean lanAvailability, boolean isSmartStreamingEnabled) {
                    // The result can arrive after the activity has started finishing, in which
                    // case it is ignored.
                    if (VideoPlayerActivity.this != null && !isFinishing()) {
                        if (deepMetaDataCollection != null && !deepMetaDataCollection.isEmpty()) {
                            ArrayList<FullMetaData> list = new ArrayList<>(deepMetaDataCollection);
                            // Only the first metadata entry is read. A missing entry,
                            // supplementary data or resolution set is handled as a failure.
                            if (list.get(0) != null && list.get(0).supplementaryMetaData != null) {
                                StreamingResolutions streamingResolutions =
                                        list.get(0).supplementaryMetaData.streamingResolutions;
                                if (streamingResolutions != null) {
                                    processRawList(streamingResolutions.resolutions, lanAvailability, isSmartStreamingEnabled);
                                } else {
                                    onGetDeepMetaDataFailed();
                                }
                            } else {
                                onGetDeepMetaDataFailed();
                            }
                        } else {
                            onGetDeepMetaDataFailed();
                        }

                    }
                }

                @Override
                public void onGetDeepMetaDataFailed() {
                    // Clears the quality state so the menu item disappears, unless the activity is
                    // finishing.
                    if (VideoPlayerActivity.this != null && !isFinishing()) {
                        resolutionsForDisplay = null;
                        currentlySelectedResolution = -1;
                        showVideoQualityIcon = false;
                        invalidateOptionsMenu();
                    }
                }
            };

    /**
     * Runs after the paywall screen returns. If smart streaming is now enabled, the quality held
     * in tempCurrentVideoQuality is applied as in onVideoQualityChanged. Otherwise the playback
     * paused before the paywall is resumed.
     */
    protected GetPaywallFeatureSetUseCaseInterface.Callback getPaywallFeatureSetAltCallback = new GetPaywallFeatureSetUseCaseInterface.Callback() {
        @Override
        public void onPaywallFeatureSetRetrieved(PaywallFeatureSet paywallFeatureSet) {
            if (VideoPlayerActivity.this != null && !VideoPlayerActivity.this.isFinishing()) {
                paywallReady = true;
                VideoPlayerActivity.this.paywallFeatureSet = paywallFeatureSet;
                invalidateOptionsMenu();
                boolean smartStreamingEnabled = paywallFeatureSet == null ? false : paywallFeatureSet.isSmartStreamingEnabled();
                if (smartStreamingEnabled) {
                    Toast.makeText(getApplicationContext(), String
                            .format(getString(R.string.video_quality_changed_message),
                                    currentVideoQuality, tempCurrentVideoQuality), Toast.LENGTH_SHORT)
                            .show();
                    currentlySelectedResolution = Arrays.asList(resolutionsForDisplay).indexOf(tempCurrentVideoQuality);
                    currentVideoQuality = tempCurrentVideoQuality;
                    mediaServiceBinder.rebootPlayback(currentVideoQuality);
                    Event.userChangedVideoQuality(currentVideoQuality, VideoPlayerActivity.this);
                } else {
                    getSupportMediaController().getTransportControls().play();
                }

            }
        }
    };

    /**
     * The first feature-set lookup, from onCreate. It only stores the result and marks the paywall
     * ready so the quality item can appear.
     */
    protected GetPaywallFeatureSetUseCaseInterface.Callback getPaywallFeatureSetCallback = new GetPaywallFeatureSetUseCaseInterface.Callback() {
        @Override
        public void onPaywallFeatureSetRetrieved(PaywallFeatureSet paywallFeatureSet) {
            if (VideoPlayerActivity.this != null && !VideoPlayerActivity.this.isFinishing()) {
                paywallReady = true;
                VideoPlayerActivity.this.paywallFeatureSet = paywallFeatureSet;
                invalidateOptionsMenu();
            }
        }
    };
}
