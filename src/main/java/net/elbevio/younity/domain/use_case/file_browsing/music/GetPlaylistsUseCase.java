/*
 * Loads the list of playlists as a sorted result set and returns it through a callback. A caller
 * passes a callback and a sort schema to executeDefaultEnvironment, which stores both in instance
 * fields before calling the inherited no-argument run. tryCatchRun then reads those fields and
 * asks the metadata repository for playlists into a newly built result set. It posts that same
 * result set object to the callback. The fields belong to the instance, so a second call replaces
 * the callback and schema stored by the first.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataInitializer;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataType;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPlaylistsUseCase extends YounifiedResultSetAbstractUseCase implements GetPlaylistsUseCaseInterface {

    /**
     * Held weakly, so this use case does not keep the caller reachable. If the callback has been
     * garbage collected before results are posted, the success notification is silently skipped.
     */
    protected WeakReference<GetPlaylistsUseCaseInterface.Callback> weakCallback;
    protected ObjectSortSchema objectSortSchema;

    @Inject
    public GetPlaylistsUseCase(MetaDataRepository metaDataRepository,
                               DownloadRepository downloadRepository,
                               MyDeviceAccountRepository accountRepository,
                               CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }


    @Override
    public void executeDefaultEnvironment(Callback callback, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        this.objectSortSchema = objectSortSchema;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        // The callback and sort schema are stored before this inherited call, and tryCatchRun
        // reads both fields.
        executeDefaultEnvironment();
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        SupplementalDataInitializer supplementalDataInitializer = getDefaultSupplementalDataInitializer();
        // Replaces the default included types with an empty array, so zero supplemental data types
        // are requested for playlists.
        supplementalDataInitializer.setIncludedTypes(new SupplementalDataType[0]);
        // The younification schema argument is null here, unlike the podcast query; only the
        // stored sort schema is supplied.
        final YounifiedSortedResultSet<PlaylistWrapper> playlistResultSet = new YounifiedSortedResultSet<>(new PlaylistWrapper(), null, objectSortSchema, supplementalDataInitializer);
        metaDataRepository.getPlaylistsResultSet(playlistResultSet, false);
        notifySuccess(playlistResultSet);
    }

    private void notifySuccess(final YounifiedSortedResultSet<PlaylistWrapper> playlistResultSet) {

        // Results reach the callback through a Runnable handed to postExecutionThread, not by a
        // direct call from tryCatchRun.
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onPlaylistResultSetRetrieved(playlistResultSet);
                }
            }
        });
    }

}
