package net.elbevio.younity.presentation.service.media;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.view.model.SongRepeatState;

/**
 * The play queue of MediaService. Items come from MediaProvider; queue ids always equal the
 * position in the current (possibly shuffled) order, which is also the order saved in
 * MusicPlayerDataStore for the queue screen. Repeat and shuffle apply to audio only.
 */
public class QueueManager {

    public enum QueueStateChange {NO_CHANGE, NEW_QUEUE, NEW_SELECTED_TRACK}

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(List<MediaSessionCompat.QueueItem> newQueue);
    }

    private final MediaProvider mediaProvider;
    private final MetadataUpdateListener listener;
    private final MusicPlayerDataStore musicPlayerDataStore;

    /**
     * This stays null after a failed load, so the next getQueueStateChange always returns
     * NEW_QUEUE.
     */
    private String[] requestedIds;
    private MediaServiceBinder.MediaType mediaType;
    /** Items in the order the provider delivered them, used to undo a shuffle. */
    private List<MediaSessionCompat.QueueItem> originalQueue = new ArrayList<>();
    private List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
    private int currentIndex;
    private boolean shuffled;

    public QueueManager(MediaProvider mediaProvider, MetadataUpdateListener listener) {
        this.mediaProvider = mediaProvider;
        this.listener = listener;
        this.musicPlayerDataStore = new MusicPlayerDataStore(YounityApplication.getAppContext());
    }

    /**
     * Same ids with no selection, or with the item already current, is NO_CHANGE; same ids with
     * another selected item is NEW_SELECTED_TRACK; anything else is NEW_QUEUE.
     */
    public QueueStateChange getQueueStateChange(String[] uniqueIds, String selectedTrackId) {
        // Arrays.equals compares element by element, so the same ids in another order make a new
        // queue.
        if (requestedIds == null || queue.isEmpty() || !Arrays.equals(requestedIds, uniqueIds)) {
            return QueueStateChange.NEW_QUEUE;
        }
        MediaSessionCompat.QueueItem current = getCurrentMedia();
        // A null selection means keep the current item.
        if (selectedTrackId == null || (current != null && TextUtils.equals(selectedTrackId, current.getDescription().getMediaId()))) {
            return QueueStateChange.NO_CHANGE;
        }
        // A selected id that is not in the queue forces a full reload.
        return indexOfMediaId(queue, selectedTrackId) >= 0 ? QueueStateChange.NEW_SELECTED_TRACK : QueueStateChange.NEW_QUEUE;
    }

    public void setQueueFromUniqueIds(String[] uniqueIds, final String selectedTrackId, MediaServiceBinder.MediaType type,
                                      QueueStateChange queueStateChange) {
        // Only NEW_SELECTED_TRACK skips the provider. Both NEW_QUEUE and NO_CHANGE reload the
        // whole queue.
        if (queueStateChange == QueueStateChange.NEW_SELECTED_TRACK) {
            setCurrentQueueIndex(indexOfMediaId(queue, selectedTrackId));
            return;
        }
        // This is set before the async result arrives and cleared again on failure.
        requestedIds = uniqueIds;
        mediaProvider.retrieveMediaQueueAsync(new MediaProvider.Callback() {
            @Override
            public void onMediaQueueReady(boolean success, List<MediaSessionCompat.QueueItem> newQueue, int selectedIndex,
                                          MediaServiceBinder.MediaType type) {
                // On failure the previous queue and index stay in place.
                if (!success || newQueue == null || newQueue.isEmpty()) {
                    Logger.e(getClass().getName() + "#onMediaQueueReady", "Queue could not be retrieved");
                    requestedIds = null;
                    listener.onMetadataRetrieveError();
                    return;
                }
                mediaType = type;
                originalQueue = new ArrayList<>(newQueue);
                // This must be set before shuffle, which moves the item at currentIndex to the
                // front and resets the index to 0.
                currentIndex = selectedIndex;
                shuffled = false;
                // mediaType is assigned above, so isAudio already sees the new type here.
                if (isAudio() && musicPlayerDataStore.getShuffleSetting()) {
                    shuffle(originalQueue);
                } else {
                    publishQueue(new ArrayList<>(originalQueue));
                }
                // This fires the metadata and index callbacks once the queue has been published.
                setCurrentQueueIndex(currentIndex);
            }
        }, uniqueIds, selectedTrackId, type);
    }

    public List<MediaSessionCompat.QueueItem> getQueue() {
        // publishQueue replaces this list instead of changing it, so a list held by a caller goes
        // stale.
        return queue;
    }

    public MediaSessionCompat.QueueItem getCurrentMedia() {
        // The index can be out of range, for example with an empty queue. The result is then null.
        if (currentIndex < 0 || currentIndex >= queue.size()) {
            return null;
        }
        return queue.get(currentIndex);
    }

    /**
     * Queue ids equal positions. An unknown id changes nothing and returns false.
     */
    public boolean setCurrentQueueItem(long queueId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getQueueId() == queueId) {
                setCurrentQueueIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves by amount. Audio follows the repeat setting: ONE stays on the item, ALL wraps both
     * ways, OFF stops before the first item and ends after the last. Video never wraps. Returns
     * false when the move leaves the queue (the queue is complete).
     */
    public boolean skipQueuePosition(int amount, MediaServiceBinder.MediaType type) {
        if (queue.isEmpty()) {
            return false;
        }
        // With repeat ALL, 5 items, index 0 and amount -1: ((-1 % 5) + 5) % 5 = 4. With repeat
        // OFF, amount 1 at index 4 gives 5, so the method returns false.
        int index = currentIndex + amount;
        // This checks the type argument, not mediaType. Video keeps the raw index and never wraps.
        if (type == MediaServiceBinder.MediaType.AUDIO) {
            SongRepeatState repeatState = musicPlayerDataStore.getRepeatSetting();
            // ONE ignores amount entirely.
            if (repeatState == SongRepeatState.ONE) {
                index = currentIndex;
            } else if (repeatState == SongRepeatState.ALL) {
                index = ((index % queue.size()) + queue.size()) % queue.size();
            } else if (index < 0) {
                index = 0;
            }
        }
        if (index < 0 || index >= queue.size()) {
            Logger.d(getClass().getName() + "#skipQueuePosition", "Cannot move by " + amount + " from " + currentIndex);
            return false;
        }
        // Neither metadata nor the listener is updated here, so the caller must do it.
        currentIndex = index;
        return true;
    }

    /**
     * Brings the queue order in line with the stored shuffle setting. Callers that have not
     * flipped the setting themselves (the player screen) get it flipped here. The current item
     * keeps playing: shuffling puts it first, unshuffling returns it to its original place.
     */
    public void shufflePressed() {
        // If the setting still matches the order, the caller has not flipped it, so it is flipped
        // here. A caller that already flipped it is left alone.
        if (musicPlayerDataStore.getShuffleSetting() == shuffled) {
            musicPlayerDataStore.setShuffleSetting(!shuffled);
        }
        // For video or an empty queue only the stored setting changes.
        if (!isAudio() || queue.isEmpty()) {
            return;
        }
        if (musicPlayerDataStore.getShuffleSetting()) {
            // The current order is reshuffled and the playing item becomes index 0.
            shuffle(queue);
        } else {
            MediaSessionCompat.QueueItem current = getCurrentMedia();
            shuffled = false;
            List<MediaSessionCompat.QueueItem> ordered = new ArrayList<>(originalQueue);
            // If the current item is not found, the index becomes -1. getCurrentMedia then returns
            // null and updateMetadata reports an error.
            currentIndex = current == null ? 0 : indexOfMediaId(ordered, current.getDescription().getMediaId());
            publishQueue(ordered);
        }
        updateMetadata();
    }

    public void updateMetadata() {
        MediaSessionCompat.QueueItem current = getCurrentMedia();
        if (current == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        String mediaId = current.getDescription().getMediaId();
        MediaMetadataCompat metadata = mediaProvider.getMediaByUniqueId(mediaId);
        if (metadata == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        // The current song is saved only for audio.
        if (isAudio()) {
            musicPlayerDataStore.saveCurrentSong(mediaId);
        }
        listener.onMetadataChanged(metadata);
    }

    private void setCurrentQueueIndex(int index) {
        // An out-of-range index, including -1 from indexOfMediaId, is ignored and sends no
        // callbacks.
        if (index >= 0 && index < queue.size()) {
            currentIndex = index;
            updateMetadata();
            listener.onCurrentQueueIndexUpdated(currentIndex);
        }
    }

    /** Shuffles source into a new queue that starts with the current item. */
    private void shuffle(List<MediaSessionCompat.QueueItem> source) {
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>(source);
        // The current item is removed before shuffling so it can go first. [A,B,C,D] with C
        // current becomes [C, then A, B, D in random order].
        MediaSessionCompat.QueueItem current = currentIndex >= 0 && currentIndex < items.size() ? items.remove(currentIndex) : null;
        Collections.shuffle(items);
        if (current != null) {
            items.add(0, current);
        }
        shuffled = true;
        currentIndex = 0;
        publishQueue(items);
    }

    /** Renumbers the items so each id is its position, then publishes and saves the queue. */
    private void publishQueue(List<MediaSessionCompat.QueueItem> items) {
        List<MediaSessionCompat.QueueItem> numbered = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            // Each item is rebuilt with id i, so ids stay 0..n-1 and match their positions.
            numbered.add(new MediaSessionCompat.QueueItem(items.get(i).getDescription(), i));
        }
        queue = numbered;
        if (isAudio()) {
            // The queue is saved only for audio.
            musicPlayerDataStore.saveQueue(queue);
        }
        listener.onQueueUpdated(queue);
    }

    private boolean isAudio() {
        return mediaType == MediaServiceBinder.MediaType.AUDIO;
    }

    private static int indexOfMediaId(List<MediaSessionCompat.QueueItem> items, String mediaId) {
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals accepts nulls. With duplicate ids the first match wins.
            if (TextUtils.equals(items.get(i).getDescription().getMediaId(), mediaId)) {
                return i;
            }
        }
        return -1;
    }
}
