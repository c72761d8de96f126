/*
 * Builds playback queues for a media session from unique ids, sending music requests to one use
 * case and video requests to another. It caches the resulting MediaMetadataCompat entries by media
 * id so the player can look them up later. A call to retrieveMediaQueueAsync sets the state to
 * INITIALIZING and hands a private callback object to the chosen use case. That callback is an
 * inner class sharing the outer fields: it turns the result into QueueItems, stores metadata and
 * any video resume synchronizer, sets the state and reports once through the caller's Callback.
 * isInitialized turns true only after such a success and false again on any failure.
 */
package net.elbevio.younity.presentation.service.media;

import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCaseInterface;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCaseInterface;
import net.elbevio.younity.domain.use_case.videos.StopVideoSessionUseCase;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.service.media.video.ResumablePlaybackSynchronizer;

/**
 * This class provides a single interface for the retrieval of music and video items from the younity services.
 */
public class MediaProvider {
    /**
     * Custom metadata keys for video values that have no standard MediaMetadataCompat key; the
     * video callback writes them, and readers of the metadata must use the same names.
     */
    public static final String CUSTOM_METADATA_MEDIA_URI = "CUSTOM_METADATA_MEDIA_URI";
    public static final String CUSTOM_METADATA_ORIGINAL_VIDEO_FORMAT_MEDIA_URI =
            "CUSTOM_METADATA_ORIGINAL_VIDEO_FORMAT_MEDIA_URI";
    public static final String CUSTOM_METADATA_LOCAL_VIDEO_FILE_MEDIA_URI = "CUSTOM_METADATA_LOCAL_VIDEO_FILE_MEDIA_URI";
    public static final String CUSTOM_METADATA_VIDEO_MIME_TYPE = "CUSTOM_METADATA_VIDEO_MIME_TYPE";
    public static final String CUSTOM_METADATA_VIDEO_START_TIME = "CUSTOM_METADATA_VIDEO_START_TIME";
    public static final String CUSTOM_METADATA_VIDEO_FULLY_TRANSCODED_FLAG = "CUSTOM_METADATA_VIDEO_FULLY_TRANSCODED_FLAG";
    public static final String CUSTOM_METADATA_VIDEO_LAN_AVAILABILITY = "CUSTOM_METADATA_VIDEO_LAN_AVAILABILITY";
    public static final String CUSTOM_METADATA_VIDEO_IS_SMARTSTREAMING_ENABLED = "CUSTOM_METADATA_VIDEO_IS_SMARTSTREAMING_ENABLED";

    protected GetMusicQueueForIdsUseCase getMusicQueueForIdsUseCase;
    protected GetStreamingVideoUrlUseCase getStreamingVideoUrlUseCase;
    protected StopVideoSessionUseCase stopVideoSessionUseCase;

    /**
     * Metadata of every item delivered so far, keyed by media id; entries are only added or
     * overwritten, never removed, so items from earlier requests stay available. ConcurrentHashMap
     * rejects null keys and values, so each stored track must carry a media id.
     */
    private final ConcurrentMap<String, MediaMetadataCompat> mediaListById;

    /**
     * The use-case callback of the request now pending, set when a request starts and cleared to
     * null once that request reports back.
     */
    private PropagatableErrorCallback callbackInProgress;

    /**
     * Resume synchronizers for videos, keyed by unique id; unlike the media map this TreeMap is
     * not a concurrent collection, and it rejects a null key.
     */
    private Map<String, ResumablePlaybackSynchronizer> uniqueIdToSynchronizerMap;

    @Inject
    public MediaProvider(GetMusicQueueForIdsUseCase getMusicQueueForIdsUseCase,
                         GetStreamingVideoUrlUseCase getStreamingVideoUrlUseCase,
                         StopVideoSessionUseCase stopVideoSessionUseCase) {
        this.getMusicQueueForIdsUseCase = getMusicQueueForIdsUseCase;
        this.getStreamingVideoUrlUseCase = getStreamingVideoUrlUseCase;
        this.stopVideoSessionUseCase = stopVideoSessionUseCase;
        mediaListById = new ConcurrentHashMap<>();
        uniqueIdToSynchronizerMap = new TreeMap<>();
    }

    /**
     * Volatile so that a state written by a use-case callback is seen by isInitialized on any
     * thread.
     */
    private volatile State currentState = State.NON_INITIALIZED;

    public boolean isInitialized() {
        return currentState == State.INITIALIZED;
    }

    /**
     * Keys the track by its METADATA_KEY_MEDIA_ID string, replacing any earlier entry with the
     * same id.
     */
    private void addTrackToMap(MediaMetadataCompat track) {
        String musicId = track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        mediaListById.put(musicId, track);
    }

    @Nullable
    public MediaMetadataCompat getMediaByUniqueId(String uniqueId) {
        // Null until a request that includes this id has succeeded.
        return mediaListById.get(uniqueId);
    }

    @Nullable
    public ResumablePlaybackSynchronizer getSynchronizerForResumablePlayback(String uniqueId) {
        // Null unless a video request for this id returned a synchronizer.
        return uniqueIdToSynchronizerMap.get(uniqueId);
    }

    public void retrieveMediaQueueAsync(Callback callback, String[] uniqueIds, @Nullable String selectedUniqueId,
                                        MediaServiceBinder.MediaType mediaType) {
        // Set before dispatch so isInitialized reads false while the request is pending, even if a
        // previous request had succeeded.
        currentState = State.INITIALIZING;

        if (mediaType == MediaServiceBinder.MediaType.VIDEO) {
            // Video plays one item at a time, so only the first id is requested and any further
            // ids are ignored; the array must not be empty.
            String uniqueId = uniqueIds[0];
            GetStreamingVideoUrlUseCaseCallback callback1 = new GetStreamingVideoUrlUseCaseCallback(callback, mediaType);
            callbackInProgress = callback1;
            getStreamingVideoUrlUseCase.executeDefaultEnvironment(callback1, uniqueId);
        } else if (mediaType == MediaServiceBinder.MediaType.AUDIO) {
            // Music passes all ids plus the selected one, which the callback turns into the
            // starting index.
            GetMusicQueueForIdsUseCaseCallback callback1 = new GetMusicQueueForIdsUseCaseCallback(callback,
                    selectedUniqueId, mediaType);
            callbackInProgress = callback1;
            getMusicQueueForIdsUseCase.executeDefaultEnvironment(callback1, uniqueIds);
        } else {
            // Any other type fails at once and synchronously, with selected index -1 and no use
            // case called.
            Logger.e(getClass().getName() + "#getPlayingQueue", "Unsupported media type: " + mediaType.name());
            currentState = State.NON_INITIALIZED;
            callback.onMediaQueueReady(false, null, -1, mediaType);
        }
    }

    /**
     * Interface used by the MediaProvider to communicate with its caller when it has retrieved and converted a set
     * of media metadata of the caller's choice.
     */
    public interface Callback {
        /**
         * Called when the MediaProvider has completed an asynchronous call to retrieve and process N number of items.
         * SEE {@link MediaProvider#retrieveMediaQueueAsync(Callback, String[], String, MediaServiceBinder.MediaType)}
         *
         * @param success {@code true} if all the metadata was successfully retrieved and converted
         * @param queue   a {@link List} of {@link MediaSessionCompat.QueueItem} that contains all of the metadata for all
         *                the items requested by the caller.
         * @param selectedIndex The selected track index to be played.
         * @param type    the media type of the requested items
         */
        void onMediaQueueReady(boolean success, List<MediaSessionCompat.QueueItem> queue, int selectedIndex,
                               MediaServiceBinder.MediaType type);
    }

    /**
     * Lifecycle of the queue: INITIALIZING while a request runs, INITIALIZED after success,
     * NON_INITIALIZED before the first request and after any failure.
     */
    enum State {
        NON_INITIALIZED, INITIALIZING, INITIALIZED
    }

    private class GetMusicQueueForIdsUseCaseCallback extends GetMusicQueueForIdsUseCaseInterface.Callback {
        private Callback callback;
        private String selectedUniqueId;
        private MediaServiceBinder.MediaType mediaType;

        GetMusicQueueForIdsUseCaseCallback(Callback callback, @Nullable String selectedUniqueId,
                                           MediaServiceBinder.MediaType mediaType) {
            this.callback = callback;
            this.selectedUniqueId = selectedUniqueId;
            this.mediaType = mediaType;
        }

        /**
         * Queue order follows applicableTrackIds, not the map, and each id must be present in
         * trackListById, since a missing entry leaves null metadata. For ids a, b, c with b
         * selected, items get queue ids 0, 1, 2 and the starting index is 1. With no selected id
         * or no match it stays 0, and if the selected id appears twice the later position wins.
         */
        @Override
        public void onListCreated(ConcurrentMap<String, MediaMetadataCompat> trackListById,
                                  String[] applicableTrackIds) {
            int queueIndex = 0;
            int startingIndex = 0;

            List<MediaSessionCompat.QueueItem> newQueue = new LinkedList<>();

            for (String uniqueId : applicableTrackIds) {
                MediaMetadataCompat mediaMetadata = trackListById.get(uniqueId);
                addTrackToMap(mediaMetadata);

                // Selected song index should be initialized here if any selected unique id is passed
                if (TextUtils.equals(selectedUniqueId, uniqueId))
                    startingIndex = queueIndex;

                MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(mediaMetadata.getDescription(), queueIndex++);
                newQueue.add(queueItem);
            }

            // State is set before notifying so the caller sees isInitialized as true inside
            // onMediaQueueReady; the pending callback is cleared only after that.
            currentState = State.INITIALIZED;
            callback.onMediaQueueReady(true, newQueue, startingIndex, mediaType);
            callbackInProgress = null;
        }

        /**
         * Single-track result: the queue holds just this track with queue id 0, and it is the
         * starting item whatever id was selected.
         */
        @Override
        public void onTrackRetrieved(String trackId, MediaMetadataCompat mediaMetadata, String[] applicableTrackIds) {
            List<MediaSessionCompat.QueueItem> newQueue = new LinkedList<>();
            MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(mediaMetadata.getDescription(), 0);
            newQueue.add(queueItem);

            addTrackToMap(mediaMetadata);

            currentState = State.INITIALIZED;
            callback.onMediaQueueReady(true, newQueue, 0, mediaType);
            callbackInProgress = null;
        }

        @Override
        public void onFailure(String reason) {
            Logger.e(getClass().getName() + "#onFailure", "Music queue retrieval failed for the following reason=" +
                    reason);
            currentState = State.NON_INITIALIZED;
            // Music failure reports index 0, while the video and unsupported-type failures report
            // -1.
            callback.onMediaQueueReady(false, null, 0, mediaType);
            callbackInProgress = null;
        }
    }

    private class GetStreamingVideoUrlUseCaseCallback extends GetStreamingVideoUrlUseCaseInterface.Callback {
        private MediaProvider.Callback callback;
        private MediaServiceBinder.MediaType mediaType;

        GetStreamingVideoUrlUseCaseCallback(Callback callback, MediaServiceBinder.MediaType mediaType) {
            this.callback = callback;
            this.mediaType = mediaType;
        }

        /**
         * Turns the video's file record and URIs into one metadata entry and a one-item queue. The
         * synchronizer is stored first, before the unique id is checked below.
         */
        @Override
        public void onVideoUrlReady(FileWrapper videoFile, String optimizedHlsUri, String localFileUri,
                                    String originalVideoFormatUri, String videoMimeType, int videoStartTimeSeconds,
                                    ResumablePlaybackSynchronizer resumablePlaybackSynchronizer,
                                    boolean lanAvailability, boolean isSmartStreamingEnabled) {
            List<MediaSessionCompat.QueueItem> newQueue = new LinkedList<>();

            if (resumablePlaybackSynchronizer != null) {
                uniqueIdToSynchronizerMap.put(videoFile.uniqueId, resumablePlaybackSynchronizer);
            }

            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

            if (!TextUtils.isEmpty(videoFile.getUniqueId())) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, videoFile.getUniqueId());
            } else {
                Logger.e(getClass().getCanonicalName() + "#onVideoUrlReady", "video did not have a Unique Id");
                // Every later lookup of the queued video goes by this id, so without one the
                // caller is told the video is not available.
                onVideoUrlNotAvailable();
                return;
            }

            // Duration arrives in seconds and is stored in milliseconds, so 90 becomes 90000; the
            // 1000L keeps the product in long arithmetic. A missing, zero or negative duration is
            // stored as -1.
            if (videoFile.duration != null && videoFile.duration > 0) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, videoFile.duration * 1000L);
            } else {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1);
            }

            if (!TextUtils.isEmpty(videoFile.genre)) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, videoFile.genre);
            }

            // The title is preferred and the file name is the fallback; with neither, no title
            // keys are set.
            if (!TextUtils.isEmpty(videoFile.title)) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, videoFile.title);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoFile.title);
            } else if (!(TextUtils.isEmpty(videoFile.name))) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, videoFile.name);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoFile.name);
            }

            if (!TextUtils.isEmpty(videoFile.description)) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, videoFile.description);
            }

            // Each URI and the MIME type are written only when non-empty, so readers must treat an
            // absent key as unavailable.
            if (!TextUtils.isEmpty(optimizedHlsUri)) {
                builder.putString(CUSTOM_METADATA_MEDIA_URI, optimizedHlsUri);
            }

            if (!TextUtils.isEmpty(originalVideoFormatUri)) {
                builder.putString(CUSTOM_METADATA_ORIGINAL_VIDEO_FORMAT_MEDIA_URI, originalVideoFormatUri);
            }

            if (!TextUtils.isEmpty(videoMimeType)) {
                builder.putString(CUSTOM_METADATA_VIDEO_MIME_TYPE, videoMimeType);
            }

            if (!TextUtils.isEmpty(localFileUri)) {
                builder.putString(CUSTOM_METADATA_LOCAL_VIDEO_FILE_MEDIA_URI, localFileUri);
            }

            // Start time stays in seconds, unlike the duration, which is in milliseconds.
            builder.putLong(CUSTOM_METADATA_VIDEO_START_TIME, videoStartTimeSeconds);

            // Metadata has no boolean entry type, so flags are stored as longs, 1 for true and 0
            // for false.
            long lanAvailabilityLong = lanAvailability ? 1 : 0;
            builder.putLong(CUSTOM_METADATA_VIDEO_LAN_AVAILABILITY, lanAvailabilityLong);

            long isSmartStreamingEnabledLong = isSmartStreamingEnabled ? 1 : 0;
            builder.putLong(CUSTOM_METADATA_VIDEO_IS_SMARTSTREAMING_ENABLED, isSmartStreamingEnabledLong);

            MediaMetadataCompat mediaMetadata = builder.build();

            // Cached under the unique id put into METADATA_KEY_MEDIA_ID above, which is the key
            // getMediaByUniqueId looks up.
            addTrackToMap(mediaMetadata);

            MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(
                    mediaMetadata.getDescription(), 0);
            newQueue.add(queueItem);
            currentState = State.INITIALIZED;
            callback.onMediaQueueReady(true, newQueue, 0, mediaType);
            callbackInProgress = null;
        }

        @Override
        public void onVideoUrlNotAvailable() {
            Logger.e(getClass().getName() + "#onVideoUrlNotAvailable", "Error retrieving video url");
            currentState = State.NON_INITIALIZED;
            callback.onMediaQueueReady(false, null, -1, mediaType);
            callbackInProgress = null;
        }
    }
}
