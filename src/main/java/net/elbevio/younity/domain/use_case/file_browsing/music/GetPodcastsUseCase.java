/*
 * Fetches podcast files as a sorted result set and delivers it through a callback.
 * executeDefaultEnvironment stores the caller's callback, younification schema and sort schema in
 * instance fields, then calls the inherited no-argument run. tryCatchRun builds a result set from
 * those fields with the default supplemental data initializer and passes it to the metadata
 * repository. It then posts that same object to the callback. Each call overwrites the fields set
 * by the previous call.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPodcastsUseCase extends YounifiedResultSetAbstractUseCase implements GetPodcastsUseCaseInterface {

    /**
     * A weak reference, so a caller that has been garbage collected simply gets no success
     * notification.
     */
    protected WeakReference<GetPodcastsUseCaseInterface.Callback> weakCallback;
    protected YounificationSchema<FileWrapper> younificationSchema;
    protected ObjectSortSchema objectSortSchema;

    @Inject
    public GetPodcastsUseCase(MetaDataRepository metaDataRepository,
                              DownloadRepository downloadRepository,
                              MyDeviceAccountRepository accountRepository,
                              CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }


    @Override
    public void executeDefaultEnvironment(Callback callback, YounificationSchema<FileWrapper> younificationSchema, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        // All three fields read by tryCatchRun are assigned before this inherited call.
        executeDefaultEnvironment();
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The caller's younification schema is passed through, and the default supplemental data
        // initializer is used unchanged, unlike the playlist query, which clears its included
        // types.
        final YounifiedSortedResultSet<FileWrapper> podcastResultSet = new YounifiedSortedResultSet<>(new FileWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
        metaDataRepository.getPodcastsResultSet(podcastResultSet);
        notifySuccess(podcastResultSet);
    }

    private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> podcastResultSet) {

        // Delivery goes through postExecutionThread, with a null check on the weakly held callback
        // inside the Runnable.
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onPodcastResultSetRetrieved(podcastResultSet);
                }
            }
        });
    }
}
