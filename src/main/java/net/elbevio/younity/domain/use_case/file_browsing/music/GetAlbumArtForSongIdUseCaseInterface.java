/*
 * Declares the single-file lookup contract: callers pass a Callback and a file id, and
 * onFileRetrieved receives the file and its availability map, which can both be null.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetAlbumArtForSongIdUseCaseInterface {

    public abstract class Callback extends PropagatableErrorCallback {

        public abstract void onFileRetrieved(FileWrapper file, AvailabilityInfoMap availabilityInfoMap);
    }

    public void executeDefaultEnvironment(Callback callback, String FileId);
}
