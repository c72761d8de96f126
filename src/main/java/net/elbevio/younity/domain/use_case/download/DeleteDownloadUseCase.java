/*
 * Deletes downloaded files or photo items from disk, removes their download records, and then
 * reports the unique ids it processed. The report goes to a weakly held callback on the
 * post-execution thread. Each execute method stores the request in fields before starting the run.
 * tryCatchRun takes the photo path whenever photoItemsToDelete is set and the file path otherwise.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.model.MediaType;

public class DeleteDownloadUseCase extends AbstractDownloadUseCase implements DeleteDownloadUseCaseInterface
{
    private List<FileWrapper> filesToDelete;
    private List<PhotoItemWrapper> photoItemsToDelete;
    private WeakReference<Callback> weakCallback;

    @Inject
    public DeleteDownloadUseCase(DownloadRepository downloadRepository)
    {
        super(downloadRepository);
    }

    @Override
    public DeleteDownloadUseCase createNewDeleteDownloadUseCase()
    {
        return new DeleteDownloadUseCase(downloadRepository);
    }

    @Override
    public void executeDefaultEnvironmentForFiles(Callback callback, List<FileWrapper> fileToDeletes)
    {
        initExecParamsForFiles(callback, fileToDeletes);

        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironmentForPhotoItems(Callback callback, List<PhotoItemWrapper> photoItemToDeletes)
    {
        initExecParamsForPhotoItems(callback, photoItemToDeletes);

        executeDefaultEnvironment();
    }

    private void initExecParamsForFiles(Callback callback, List<FileWrapper> filesToDeletes)
    {
        nullCheckCallback(callback);
        this.filesToDelete = filesToDeletes;
        this.photoItemsToDelete = null;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    /**
     * filesToDelete is left as it was; it is ignored because a non-null photo list takes
     * precedence in tryCatchRun.
     */
    private void initExecParamsForPhotoItems(Callback callback, List<PhotoItemWrapper> photoItemsToDeletes)
    {
        nullCheckCallback(callback);
        this.photoItemsToDelete = photoItemsToDeletes;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException
    {
        // Ids are collected in the order processed; an empty input list still yields a completion
        // call with an empty list.
        List<String> affectedUniqueIds = new LinkedList<>();

        // The branch depends on which list is set. photoItemsToDelete is cleared when a file
        // request is set up, so later file requests on this instance take the file path.
        if(photoItemsToDelete == null)
        {
            for (FileWrapper fileToDelete : filesToDelete)
            {
                String downloadName = FileViewConstants.createFileSaveToDiskName(fileToDelete);
                // The path is rebuilt from the wrapper's save-to-disk name and media type rather
                // than stored, so a name that differs from the saved one leaves the file behind,
                // with only a log entry.
                File fileToDeleteFile = FileViewConstants.getDownloadDestination(downloadName, fileToDelete.mediaType, true);
                // A failed delete, including one for a file that no longer exists, is only logged;
                // the record is still removed and the id still reported.
                if (!fileToDeleteFile.delete())
                {
                  Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Failed to delete file: " + fileToDeleteFile.toString());
                }

                // An exception from the repository ends the loop: earlier items stay deleted and
                // no completion is sent.
                downloadRepository.deleteDownload(fileToDelete.getUniqueId());
                affectedUniqueIds.add(fileToDelete.getUniqueId());
            }
        }
        else
        {
            for (PhotoItemWrapper photoItemToDelete : photoItemsToDelete)
            {
                String downloadName = FileViewConstants.createPhotoItemSaveToDiskName(photoItemToDelete);
                // Photo items are always looked up under the image media type.
                File photoItemToDeleteFile = FileViewConstants.getDownloadDestination(downloadName, MediaType.IMAGE, true);
                if (!photoItemToDeleteFile.delete())
                {
                    Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Failed to delete file: " + photoItemToDeleteFile.toString());
                }

                downloadRepository.deleteDownload(photoItemToDelete.getUniqueId());
                affectedUniqueIds.add(photoItemToDelete.getUniqueId());
            }

        }

        notifyCompletion(affectedUniqueIds);
    }

    private void notifyCompletion(final List<String> uniqueIds)
    {
        // The Runnable is posted even if the caller is already gone; the callback is checked only
        // when it runs.
        postExecutionThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (weakCallback.get() != null)
                {
                    weakCallback.get().onDeleteRequestCompleted(uniqueIds);
                }
            }
        });

    }

    @Override
    protected boolean suitableForUiThread()
    {
        return false;
    }


}
