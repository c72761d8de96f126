/*
 * Fetches the list of photo suites from the metadata repository off the UI thread and posts it to
 * a weakly held callback. The use case must be started through
 * executeDefaultEnvironment(Callback). That method registers the callback that notifySuccess
 * dereferences, and also hands it to the superclass for error handling.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPhotoSuitesUseCase extends AbstractUseCase implements  GetPhotoSuitesUseCaseInterface{

    protected WeakReference<Callback> weakCallback;

    protected MetaDataRepository metaDataRepository;

    @Inject
    public GetPhotoSuitesUseCase(MetaDataRepository metaDataRepository) {
        // Unlike the factory's asserts, this check always runs and fails fast with
        // IllegalArgumentException.
        if (metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.metaDataRepository = metaDataRepository;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The whole list is fetched and passed on unchanged. No sorting or grouping happens here.
        List<PhotoItemWrapper> photoItems = metaDataRepository.getPhotoSuites();
        notifySuccess(photoItems);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final List<PhotoItemWrapper> photoItems) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // If the caller was garbage collected before delivery, the result is silently
                // discarded.
                if (weakCallback.get() != null) {
                    weakCallback.get().onPhotoSuiteResultSetRetrieved(photoItems);
                }
            }
        });
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {

        nullCheckCallback(callback);

        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);

        executeDefaultEnvironment();
    }
}
