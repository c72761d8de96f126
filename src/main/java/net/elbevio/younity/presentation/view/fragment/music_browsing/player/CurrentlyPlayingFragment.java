/*
 * Shows album art for the current song in a single image view. Art is requested through the
 * injected GetAlbumArtForSongIdUseCase with a song id from one of two sources. onResume takes it
 * from MusicPlayerDataStore, but only when it differs from the last id requested. onStart,
 * onConnected, updateMetadataChanged and updatePlaybackState take it from the media session
 * metadata. Both paths share one callback, which builds a screen-sized image URL and loads it into
 * the view with Picasso. Injection in onCreate must happen before any request, and album_art_iv
 * exists only after onCreateView.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCaseInterface;
import net.elbevio.younity.presentation.service.media.MusicPlayerDataStore;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class CurrentlyPlayingFragment extends Fragment {

    private ImageView album_art_iv;
    private MusicPlayerDataStore musicQueueDataStore;
    /**
     * Id last requested in onResume. It starts as null, so the first resume sends a request unless
     * the store also returns null.
     */
    private String currentlySelectedSong;

    @Inject
    GetAlbumArtForSongIdUseCase getAlbumArtForSongIdUseCase;


    public static CurrentlyPlayingFragment newInstance() {
        return new CurrentlyPlayingFragment();
    }


    /**
     * A single callback serves every request. It may run after the fragment has lost its activity
     * or view, hence the checks inside.
     */
    private final GetAlbumArtForSongIdUseCaseInterface.Callback getAlbumArtForSongIdCallback = new GetAlbumArtForSongIdUseCaseInterface.Callback(){

        @Override
        public void onFileRetrieved(FileWrapper songUrl, AvailabilityInfoMap availabilityInfoMap) {
            Activity activity = getActivity();
            // If there is no view, no activity or no result, the image is left as it is.
            if(album_art_iv == null || activity == null || songUrl == null || availabilityInfoMap == null){
                // fragment is gone or the data is missing, nothing to show
            } else {
                Point screenSize = UiUtil.getScreenSize(activity);
                // The URL is sized to the device screen; when it is null, nothing is loaded and
                // the previous image stays.
                String url = songUrl.createFullScreenImageUrl(availabilityInfoMap, screenSize);
                if(url != null) {
                    Drawable noItemImageResource = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_file_unknown_song);
                    // fit() and centerInside() scale the art to the view bounds; the unknown-song
                    // drawable shows while loading and replaces the art if the load fails.
                    Picasso.with(YounityApplication.getAppContext()).load(url).fit().centerInside().placeholder(noItemImageResource).error(noItemImageResource).into(album_art_iv);
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills getAlbumArtForSongIdUseCase, which onResume uses without a null check.
        YounityApplication.getBridgeComponent().injectFragment(this);
        musicQueueDataStore = new MusicPlayerDataStore(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests art only when the stored current song has changed since the last resume, which
        // avoids reloading the same image.
        if (!TextUtils.equals(currentlySelectedSong, musicQueueDataStore.getCurrentSong())) {
            currentlySelectedSong = musicQueueDataStore.getCurrentSong();
            getAlbumArtForSongIdUseCase.executeDefaultEnvironment(getAlbumArtForSongIdCallback, currentlySelectedSong);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_currently_playing_art, container, false);
        album_art_iv = (ImageView) fragmentView.findViewById(R.id.album_art_iv);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for art from the session metadata on every start. Together with onResume, one
        // return to the screen can send two requests.
        onConnected();
    }

    public void onConnected() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat mediaControllerCompat = ((FragmentActivity) activity).getSupportMediaController();
            // With no media controller yet, nothing is requested.
            if (mediaControllerCompat != null) {
                updateMetadataChanged(mediaControllerCompat.getMetadata());
            }
        }
    }

    public void updateMetadataChanged(MediaMetadataCompat metadata) {
        // The metadata's media id is used as the song id; nothing is requested when the metadata
        // is null or before injection.
        if(getAlbumArtForSongIdUseCase != null && metadata != null) {
            getAlbumArtForSongIdUseCase.executeDefaultEnvironment(getAlbumArtForSongIdCallback, metadata.getDescription().getMediaId());
        }
    }

    /**
     * The state itself is unused; the art is re-read from the controller's current metadata.
     */
    public void updatePlaybackState(PlaybackStateCompat state) {
        onConnected();
    }
}
