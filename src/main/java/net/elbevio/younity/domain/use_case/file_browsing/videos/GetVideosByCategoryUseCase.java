/*
 * Loads the video files of one category into a sorted result set and delivers it to a caller's
 * callback. executeDefaultEnvironment stores the category, the two schemas and a weak reference to
 * the callback in fields, then starts the inherited executor. tryCatchRun reads those fields, has
 * the metadata repository fill a new result set, and notifySuccess posts that set through
 * postExecutionThread. Because the parameters live in instance fields, a second call overwrites
 * the values of the first.
 */
package net.elbevio.younity.domain.use_case.file_browsing.videos;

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
import net.elbevio.younity.presentation.view.model.VideoCategory;

public class GetVideosByCategoryUseCase extends YounifiedResultSetAbstractUseCase implements GetVideosByCategoryUseCaseInterface {

    private VideoCategory targetCategory;
    /**
     * Held weakly so this use case does not keep the caller alive; once the callback has been
     * collected, results are dropped instead of delivered.
     */
    private WeakReference<Callback> weakCallback;
    private ObjectSortSchema objectSortSchema;
    private YounificationSchema<FileWrapper> younificationSchema;

    @Inject
    public GetVideosByCategoryUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, VideoCategory targetCategory,
                                          YounificationSchema<FileWrapper> younificationSchema, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);

        this.objectSortSchema = objectSortSchema;
        this.younificationSchema = younificationSchema;
        this.targetCategory = targetCategory;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);

        // The executor is started only after every field is set, so whatever it triggers sees this
        // call's category and schemas.
        executeDefaultEnvironment();
    }


    @Override
    public void tryCatchRun() throws GeneralYounityException {

        // The result set starts with a fresh FileWrapper, the caller's grouping and sort schemas,
        // and the inherited default supplemental-data initializer.
        YounifiedSortedResultSet<FileWrapper>  videoFileResultSet
                = new YounifiedSortedResultSet<>(new FileWrapper(),
                younificationSchema, objectSortSchema,
                getDefaultSupplementalDataInitializer());

        // The repository receives the result set instead of returning one, so this same object is
        // then passed to the callback.
        metaDataRepository.getVideoFileResultSet(targetCategory, videoFileResultSet);
        notifySuccess(videoFileResultSet);

    }

    private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> videoFileResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Skips delivery when the callback has already been collected.
                if (weakCallback.get() != null) {
                    weakCallback.get().onVideoFileResultSetRetrieved(videoFileResultSet);
                }
            }
        });
    }

    @Override
    protected boolean suitableForUiThread() {
        // False tells the base class that this work is not fit for the UI thread.
        return false;
    }
}
