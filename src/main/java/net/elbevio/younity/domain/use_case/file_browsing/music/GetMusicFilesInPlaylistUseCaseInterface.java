/*
 * Declares the playlist query contract: callers pass a Callback, a playlist id and a device id,
 * and onMusicFileResultSetRetrieved later receives the filled result set.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetMusicFilesInPlaylistUseCaseInterface {

    public abstract class Callback extends PropagatableErrorCallback {

        public abstract void onMusicFileResultSetRetrieved(
                YounifiedSortedResultSet<FileWrapper> musicFileResultSet);
    }

    public void executeDefaultEnvironment(Callback playlist, String playlistPid, String deviceUuid);
}
