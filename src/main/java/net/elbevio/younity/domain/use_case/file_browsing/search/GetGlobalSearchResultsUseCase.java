/*
 * Runs one global text search over both photo items and files and reports a merged result to a
 * callback. executeDefaultEnvironment(...) stores the request id, the search text, the schemas for
 * each kind and the comparator, keeps the callback weakly, and then starts the inherited run.
 * tryCatchRun() fills a sorted photo result set and a sorted file result set from the metadata
 * repository with the same search text. It combines them with the comparator and posts the
 * combination together with the request id.
 */
package net.elbevio.younity.domain.use_case.file_browsing.search;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.CombinedYounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.FilePhotoItemComparator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetGlobalSearchResultsUseCase extends YounifiedResultSetAbstractUseCase implements GetGlobalSearchResultsUseCaseInterface {
    //parameters
    private String requestId;
    private String searchText;
    private YounificationSchema<PhotoItemWrapper> photoItemYounificationSchema;
    private ObjectSortSchema<PhotoItemWrapper> photoItemSortSchema;
    private YounificationSchema<FileWrapper> fileYounificationSchema;
    private ObjectSortSchema<FileWrapper> fileSortSchema;

    /**
     * Weak so the caller can be collected while a search is pending; a collected callback simply
     * receives nothing.
     */
    private WeakReference<Callback> weakCallback;
    /**
     * Given to CombinedYounifiedSortedResultSet to order files against photo items; each sort
     * schema orders entries only inside its own result set, which holds a single kind.
     */
    private FilePhotoItemComparator filePhotoItemComparator;

    @Inject
    public GetGlobalSearchResultsUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository,
                                         MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public GetGlobalSearchResultsUseCase createGetGlobalSearchResultsUseCase() {
        return new GetGlobalSearchResultsUseCase(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String requestId, String searchText, YounificationSchema<PhotoItemWrapper> photoItemYounificationSchema, ObjectSortSchema<PhotoItemWrapper> photoItemSortSchema, YounificationSchema<FileWrapper> fileYounificationSchema, ObjectSortSchema<FileWrapper> fileSortSchema, FilePhotoItemComparator filePhotoItemComparator) {
        nullCheckCallback(callback);
        // The request id is only echoed back in onGlobalSearchResult, letting the caller tell
        // which search a result belongs to when several have been started.
        this.requestId = requestId;
        this.searchText = searchText;
        this.photoItemYounificationSchema = photoItemYounificationSchema;
        this.photoItemSortSchema = photoItemSortSchema;
        this.fileYounificationSchema = fileYounificationSchema;
        this.fileSortSchema = fileSortSchema;
        this.filePhotoItemComparator = filePhotoItemComparator;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        YounifiedSortedResultSet<PhotoItemWrapper> photoResultSet = new YounifiedSortedResultSet<>(new PhotoItemWrapper(), photoItemYounificationSchema, photoItemSortSchema, getDefaultSupplementalDataInitializer());
        // Photos are searched first, then files; both queries finish on the worker thread before
        // anything is posted, so if either query throws, no success call is made.
        metaDataRepository.getPhotoItemGlobalSearchResults(searchText, photoResultSet);

        YounifiedSortedResultSet<FileWrapper> fileResultSet = new YounifiedSortedResultSet<>(new FileWrapper(), fileYounificationSchema, fileSortSchema, getDefaultSupplementalDataInitializer());
        metaDataRepository.getFileGlobalSearchResults(searchText, fileResultSet);

        // Both sets are already filled when combined; the combination is built once here and that
        // same object is delivered to the callback.
        CombinedYounifiedSortedResultSet combinedResultSet = new CombinedYounifiedSortedResultSet(fileResultSet, photoResultSet, filePhotoItemComparator);
        notifySuccess(combinedResultSet);
    }

    private void notifySuccess(final CombinedYounifiedSortedResultSet combinedResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Reads the requestId field when the runnable runs, so it reports whatever id this
                // instance holds at that moment.
                if (weakCallback.get() != null) {
                    weakCallback.get().onGlobalSearchResult(requestId, combinedResultSet);
                }
            }
        });
    }

    @Override
    protected boolean suitableForUiThread() {
        // False because both repository searches run synchronously inside tryCatchRun().
        return false;
    }
}
