/*
 * Turns library track ids into MediaMetadataCompat items for a playback queue. tryCatchRun reads
 * the files from the metadata repository and builds one AvailabilityInfoMap from the cloud
 * volumes, the account's URL query params and the paywall's allowed transfer methods. It then
 * fills one metadata item per song, including a custom streaming URI from getStreamingAudioUri.
 * The public execute methods store the callback and the ids in fields before starting the run, so
 * each run reads state set just before it. Results go back to a weakly held callback, posted
 * through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.music;

import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.model.MediaType;

public class GetMusicQueueForIdsUseCase extends AbstractUseCase implements GetMusicQueueForIdsUseCaseInterface {

    /**
     * Passed with the pathHash and bitrate to UrlPathBuilder.createAudioStreamPath, as the last
     * argument for every streaming URI.
     */
    private static final long BYTES_STREAMING_CAP = 128000L;
    private MetaDataRepository metaDataRepository;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    private DownloadRepository downloadRepository;
    /**
     * Held weakly so a pending run does not keep the caller alive. If the callback has been
     * collected by the time a result is ready, the result is dropped.
     */
    private WeakReference<Callback> weakCallback;
    /**
     * These are the inputs for the next run. tryCatchRun checks trackIds first, so a non-empty
     * array set by an earlier call on the same instance still takes precedence over a later single
     * trackId.
     */
    private String[] trackIds;
    private String trackId;

    @Inject
    public GetMusicQueueForIdsUseCase(MetaDataRepository metaDataRepository, MyDeviceAccountRepository accountRepository,
                                      CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository) {
        if (metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.metaDataRepository = metaDataRepository;
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.downloadRepository = downloadRepository;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String[] trackIds) {
        // The callback has to be stored before the run starts, since notifySuccess and
        // notifyFailure read weakCallback.
        initExecParams(callback);
        this.trackIds = trackIds;
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String trackId) {
        initExecParams(callback);
        this.trackId = trackId;
        executeDefaultEnvironment();
    }

    /**
     * Rejects a null callback via nullCheckCallback and keeps a weak reference for result
     * delivery. It also registers the callback with the base class for error propagation.
     */
    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        this.weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        SettingsDataStore settingsDataStore = new SettingsDataStore(YounityApplication.getAppContext());
        // Read once per run, so every song in one queue shares the same bitrate. A settings change
        // applies from the next run.
        int bitrate =  settingsDataStore.getSmartStreamingSetting() ? SettingsDataStore.HIGH_BITRATE : SettingsDataStore.DEFAULT_BITRATE;

        // In the list branch, songs that cannot be played are filtered out, and the caller gets a
        // map plus the ids that survived.
        if (trackIds != null && trackIds.length > 0) {
            FileWrapper[] songs = this.metaDataRepository.getFileList(trackIds);
            // Items are keyed by METADATA_KEY_MEDIA_ID. A song with an empty unique id gets a null
            // key and is left out of the result below.
            final ConcurrentMap<String, MediaMetadataCompat> musicListById = new ConcurrentHashMap<>();
            final ArrayList<String> applicableTrackIds = new ArrayList<>();
            UrlQueryParams urlQueryParams = this.accountRepository.getUrlQueryParams();
            // Built once and reused for every song's availability check, thumbnail URL and
            // streaming URL.
            AvailabilityInfoMap availabilityInfoMap = new AvailabilityInfoMap(
                    this.cloudDeviceRepository.getAllVolumes(), urlQueryParams,
                    this.accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());
            for (FileWrapper song : songs) {
                AvailabilityStatus availabilityStatus = song.isAvailable(availabilityInfoMap);
                // A null status counts as unavailable.
                boolean isAvailable = availabilityStatus != null && availabilityStatus == AvailabilityStatus.AVAILABLE;
                // A song that is DRM protected, not music, or not available is kept only if its
                // download has completed. Example: an unavailable song whose download is
                // DOWNLOAD_COMPLETE stays in the queue, while the same song with a download still
                // running, or with none at all, is skipped.
                if (song.isDrmProtected || song.mediaType != MediaType.MUSIC || !isAvailable) {
                    DownloadWrapper downloadInfo = this.downloadRepository.getDownloadIfExists(song);
                    if (downloadInfo == null || downloadInfo.downloadStatus != DownloadStatus.DOWNLOAD_COMPLETE) {
                        continue;
                    }
                }
                String albumThumbUrl = song.createThumbnailImageUrl(availabilityInfoMap, 2);
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                if (!TextUtils.isEmpty(song.getUniqueId())) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getUniqueId());
                }
                else {
                    Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Song did not have a Unique Id");
                }
                if (!TextUtils.isEmpty(song.albumName)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName);
                }
                if (!TextUtils.isEmpty(song.artistName)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artistName);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.artistName);
                }
                //Duration from backend is in seconds - MediaMetadata wants milliseconds
                //A missing duration is sent as -1
                if (song.trackLength != null && song.trackLength > 0) {
                    // Example: a trackLength of 215 is stored as 215000. Zero or negative values
                    // go to the -1 branch below, as null does.
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.trackLength * 1000);
                }
                else {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1);
                }
                if (!TextUtils.isEmpty(song.genre)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, song.genre);
                }
                if (!TextUtils.isEmpty(albumThumbUrl)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumThumbUrl);
                }
                // The title wins over the file name. The name is used only when the title is
                // empty, and if both are empty no title keys are set.
                if (!TextUtils.isEmpty(song.title)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.title);
                }
                else if (!TextUtils.isEmpty(song.name)) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.name);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.name);
                }
                if (song.trackNumber != null) {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, song.trackNumber.intValue());
                }
                if (song.trackCount != null) {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, song.trackCount.intValue());
                }
                // May be null when the shared map has no URL helper for the song's device and
                // volume. The key is still written.
                String streamingAudioUri = getStreamingAudioUri(song, availabilityInfoMap, bitrate);
                // This is a custom key, not a standard MediaMetadataCompat one, so readers of the
                // queue must use this exact string to find the stream.
                builder.putString("CUSTOM_METADATA_MEDIA_URI", streamingAudioUri);
                MediaMetadataCompat item = builder.build();
                // Reading the id back from the built item is where a song without a unique id gets
                // dropped, after its item was built.
                String musicId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                if (musicId == null) {
                    continue;
                }
                // A repeated unique id overwrites its map entry but is appended again to
                // applicableTrackIds, so the array can hold an id more often than the map. The
                // array keeps the order returned by getFileList.
                musicListById.put(musicId, item);
                applicableTrackIds.add(song.getUniqueId());
            }
            String[] applicableTracksArray = new String[applicableTrackIds.size()];
            applicableTrackIds.toArray(applicableTracksArray);
            // Called even when every song was filtered out; in that case the map and the array are
            // empty.
            notifySuccess(musicListById, applicableTracksArray);
        }
        else if (!TextUtils.isEmpty(trackId)) {
            FileWrapper[] songs = this.metaDataRepository.getFileList(new String[] { trackId });
            UrlQueryParams urlQueryParams = this.accountRepository.getUrlQueryParams();
            AvailabilityInfoMap availabilityInfoMap = new AvailabilityInfoMap(
                    this.cloudDeviceRepository.getAllVolumes(), urlQueryParams,
                    this.accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());
            FileWrapper song = songs[0];
            String albumThumbUrl = song.createThumbnailImageUrl(availabilityInfoMap, 2);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            // Fields here are tested for null only, while the list branch also skips empty
            // strings. A song with no trackLength gets no duration key, rather than -1.
            if (song.getUniqueId() != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getUniqueId());
            }
            else {
                Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Song did not have a Unique Id");
            }
            if (song.albumName != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName);
            }
            if (song.artistName != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artistName);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.artistName);
            }
            //Duration from backend is in seconds - MediaMetadata wants milliseconds
            if (song.trackLength != null) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.trackLength * 1000);
            }
            if (song.genre != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, song.genre);
            }
            if (albumThumbUrl != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumThumbUrl);
            }
            if (!TextUtils.isEmpty(song.title)) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.title);
            }
            else if (song.name != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.name);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.name);
            }
            if (song.trackNumber != null) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, song.trackNumber.intValue());
            }
            if (song.trackCount != null) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, song.trackCount.intValue());
            }
            String streamingAudioUri = getStreamingAudioUri(song, availabilityInfoMap, bitrate);
            builder.putString("CUSTOM_METADATA_MEDIA_URI", streamingAudioUri);
            MediaMetadataCompat item = builder.build();
            String musicId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            // musicId is null when the song had no unique id and is passed on as it is. The id
            // array is built from getUniqueId directly.
            notifySuccess(musicId, item, new String[] {song.getUniqueId()});
        }
        else {
            // Reached when trackIds is null or empty and trackId is null or empty.
            notifyFailure("Track list is empty.");
        }
    }

    /**
     * Builds the stream URL for one file. The helper for the file's device and volume comes from
     * the shared AvailabilityInfoMap, and the path combines pathHash, the chosen bitrate and
     * BYTES_STREAMING_CAP. When no helper exists, it logs and returns null.
     */
    private String getStreamingAudioUri(FileWrapper audioFile,
                                   AvailabilityInfoMap availabilityInfoMap, int bitrate) {
        VariablePathUrlHelper urlHelper = availabilityInfoMap.retrieveVariablePathHelper(
                audioFile.deviceUuid, audioFile.volumeUuid);
        if (urlHelper == null) {
            Logger.e(getClass().getName() + "#completeWithStreamingAudioUri",
                    "An audio streaming url could not be created due to an unavailable volume or device");
            return null;
        }
        else {
            String audioStreamUrlPath = UrlPathBuilder.createAudioStreamPath(
                    audioFile.pathHash, bitrate, BYTES_STREAMING_CAP);
            return urlHelper.createVolumeUrl(audioStreamUrlPath);
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    /**
     * Delivers the list result on postExecutionThread. If the callback has been collected, nothing
     * is posted and the result is discarded.
     */
    private void notifySuccess(final ConcurrentMap<String, MediaMetadataCompat> musicListById, final String[] applicableTrackIds) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onListCreated(musicListById, applicableTrackIds);
                }
            });
        }
    }

    /**
     * The single-track counterpart of the list notifySuccess; it ends in onTrackRetrieved.
     */
    private void notifySuccess(final String trackId, final MediaMetadataCompat mediaMetadata, final String[] applicableTrackIds) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTrackRetrieved(trackId, mediaMetadata, applicableTrackIds);
                }
            });
        }
    }

    /**
     * Used only when neither input is present.
     */
    private void notifyFailure(final String reason) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(reason);
                }
            });
        }
    }
}
