package net.elbevio.younity.domain.use_case.file_browsing.music;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * Defines how callers request playlists. They subclass Callback, which adds one result method to
 * PropagatableErrorCallback, and pass it with a sort schema to executeDefaultEnvironment;
 * GetPlaylistsUseCase implements this contract.
 */
public interface GetPlaylistsUseCaseInterface {

    public abstract class Callback extends PropagatableErrorCallback {

        public abstract void onPlaylistResultSetRetrieved(YounifiedSortedResultSet<PlaylistWrapper> playlistResultSetResultSet);

    }
    void executeDefaultEnvironment(Callback callback, ObjectSortSchema objectSortSchema);
}
