/*
 * Fetches the home folders that have no parent from MetaDataRepository and hands the list to a
 * caller's callback. A call to executeDefaultEnvironment(Callback) first checks and stores the
 * callback, then starts the inherited execution. The repository read sits in tryCatchRun, and its
 * result is posted through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetParentlessHomeFoldersUseCase extends AbstractUseCase
        implements GetParentlessHomeFoldersUseCaseInterface {


    /**
     * Held weakly, so a caller that is discarded before the result arrives receives nothing. Each
     * execution replaces the previous callback, so only the latest one is notified.
     */
    private WeakReference<Callback> weakCallback;
    private MetaDataRepository metaDataRepository;

    @Inject
    public GetParentlessHomeFoldersUseCase(MetaDataRepository metaDataRepository) {
        if (metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.metaDataRepository = metaDataRepository;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        List<FileWrapper> folders = metaDataRepository.getParentlessHomeFolders();
        notifySuccess(folders);


    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<Callback>(callback);
        // The same callback is also registered with the base class as its error callback, which is
        // why Callback extends PropagatableErrorCallback.
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final List<FileWrapper> files) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {

                    callback.onParentlessHomeFoldersReceived(files);
                }
            });
        }
    }
}
