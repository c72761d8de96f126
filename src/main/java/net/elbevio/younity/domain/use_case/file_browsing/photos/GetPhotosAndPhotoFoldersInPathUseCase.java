/*
 * Lists the photos and photo folders found at a plain path, grouped and ordered by caller-supplied
 * schemas, and posts the filled result set to a weakly held callback. The parameterized
 * executeDefaultEnvironment stores the path and schemas, registers the callback for both success
 * and error delivery, then starts the inherited run. That run calls tryCatchRun off the UI thread.
 * Unlike the suite-path lookup, this use case works on file wrappers keyed by a path string and
 * computes no per-folder counts.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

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

public class GetPhotosAndPhotoFoldersInPathUseCase extends YounifiedResultSetAbstractUseCase implements GetPhotosAndPhotoFoldersInPathUseCaseInterface {

    private String path;
    protected ObjectSortSchema objectSortSchema;
    protected YounificationSchema<FileWrapper> younificationSchema;
    protected Point screenSize;

    /**
     * Private, unlike the other fields, and set only in executeDefaultEnvironment. The posted
     * runnable reads it later.
     */
    private WeakReference<Callback> weakCallback;

    @Inject
    public GetPhotosAndPhotoFoldersInPathUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository,
                                                 CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    /**
     * The path and schemas must be in place before executeDefaultEnvironment() runs, because
     * tryCatchRun reads them from fields.
     */
    @Override
    public void executeDefaultEnvironment(Callback callback, String path, Point screeenSize, YounificationSchema<FileWrapper> younificationSchema,
                                          ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        this.path = path;
        this.screenSize = screeenSize;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;

        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);

        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // A fresh result set is made per run, so results from an earlier call on the same instance
        // are not mixed in.
        YounifiedSortedResultSet<FileWrapper> fileResultSet =
                new YounifiedSortedResultSet<>(new FileWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());

        // The repository adds entries to the result set directly and returns nothing.
        metaDataRepository.getPhotosAndPhotoFoldersWithPath(path, fileResultSet);
        notifySuccess(fileResultSet);
    }

    private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> photoFiles) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // If the callback has been collected, the result is dropped without notice.
                if (weakCallback.get() != null) {
                    weakCallback.get().onPhotosAndPhotoFoldersInPathRetrieved(photoFiles);
                }
            }
        });
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }
}
