/*
 * Contract for building playback metadata from library ids. An array call answers through
 * onListCreated with a map keyed by media id and the ids kept, a single id answers through
 * onTrackRetrieved, and a missing input answers through onFailure.
 */
package net.elbevio.younity.domain.use_case.music;

import android.support.v4.media.MediaMetadataCompat;

import java.util.concurrent.ConcurrentMap;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetMusicQueueForIdsUseCaseInterface {
    void executeDefaultEnvironment(Callback callback, String[] trackIds);

    void executeDefaultEnvironment(Callback callback, String trackId);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onListCreated(ConcurrentMap<String, MediaMetadataCompat> musicListById, String[] applicableTrackIds);

        public abstract void onTrackRetrieved(String trackId, MediaMetadataCompat mediaMetadata, String[] applicableTrackIds);

        public abstract void onFailure(String reason);
    }
}
