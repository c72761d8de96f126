/*
 * Measures how much persistent storage the app uses through DataStoreInspector.calculateDiskUsage
 * and delivers the result to a caller's callback as a long. Callers choose one of three execute
 * variants. Each stores the callback weakly and registers it with the base class before starting
 * the task. tryCatchRun then measures and posts the value through postExecutionThread, provided
 * the callback is still reachable.
 */
package net.elbevio.younity.domain.use_case.settings;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.datasource.DataStoreInspector;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

/**
 * Use case implementation for retrieving the amount of disk space used by the
 * app in the persistent storage.
 */
public class GetDiskUsageUseCase extends AbstractUseCase implements GetDiskUsageUseCaseInterface {
    private WeakReference<GetDiskUsageUseCaseInterface.Callback> weakCallback;
    private DataStoreInspector dataStoreInspector;

    @Inject
    public GetDiskUsageUseCase(DataStoreInspector dataStoreInspector) {
        this.dataStoreInspector = dataStoreInspector;
    }

    @Override
    public void execute(GetDiskUsageUseCaseInterface.Callback callback, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void execute(GetDiskUsageUseCaseInterface.Callback callback) {
        initExecParams(callback);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(GetDiskUsageUseCaseInterface.Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    /**
     * Must run before the task starts in every entry point, because notifySuccess reads
     * weakCallback and the base class needs the callback for error propagation.
     */
    private void initExecParams(GetDiskUsageUseCaseInterface.Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // An exception from the measurement leaves the method before notifySuccess, so success is
        // reported only for a completed measurement.
        long diskSpaceUsed = dataStoreInspector.calculateDiskUsage();
        notifySuccess(diskSpaceUsed);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final long diskSpaceUsed) {
        // A cleared weak reference means the caller is gone, so the value is discarded without
        // posting.
        final GetDiskUsageUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDiskUsageReceived(diskSpaceUsed);
                }
            });
        }
    }
}
