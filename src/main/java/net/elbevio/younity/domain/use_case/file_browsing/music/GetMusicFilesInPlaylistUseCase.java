/*
 * Loads the music files of one playlist on one device into a result set and posts it to a caller's
 * callback. executeDefaultEnvironment stores the playlist id, the device id and the callback, then
 * starts the inherited execution, which calls tryCatchRun. notifySuccess forwards the result
 * through postExecutionThread. The stored ids are overwritten by each new call on the same
 * instance.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetMusicFilesInPlaylistUseCase extends YounifiedResultSetAbstractUseCase
        implements GetMusicFilesInPlaylistUseCaseInterface {

    /**
     * Weak so that a pending query does not keep the caller alive; a collected callback just
     * misses the result.
     */
    private WeakReference<Callback> weakCallback;
    private String playlistPid;
    private String deviceUuid;

    @Inject
    public GetMusicFilesInPlaylistUseCase(MetaDataRepository metaDataRepository,
            DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository,
            CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String playlistPid, String deviceUuid) {
        nullCheckCallback(callback);
        this.playlistPid = playlistPid;
        this.deviceUuid = deviceUuid;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Both schema arguments are null here, unlike the sorted-set use case, which passes a
        // younification schema and a sort schema.
        YounifiedSortedResultSet<FileWrapper> musicFileResultSet =
                new YounifiedSortedResultSet<>(new FileWrapper(), null, null,
                        getDefaultSupplementalDataInitializer());
        // Any return value is ignored; the same result set object passed in is what the callback
        // receives.
        metaDataRepository.getMusicFilesInPlaylist(playlistPid, deviceUuid, musicFileResultSet);
        notifySuccess(musicFileResultSet);
    }

    private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when it is posted.
                if (weakCallback.get() != null) {
                    weakCallback.get().onMusicFileResultSetRetrieved(musicFileResultSet);
                }
            }
        });
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }
}
