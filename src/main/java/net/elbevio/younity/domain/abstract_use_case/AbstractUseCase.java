/*
 * Base for use cases that run as a Runnable and turn thrown exceptions into error callbacks.
 * Subclasses put their work in tryCatchRun and pick an entry point: the same thread, a supplied
 * executor environment, or the default. The default moves the work off the main thread when the
 * subclass reports that it is unsuitable there. Each entry point sets postExecutionThread before
 * running.
 */
package net.elbevio.younity.domain.abstract_use_case;

import android.os.Looper;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.executor.PrimaryJobExecutor;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.PropagatableErrorCallbackLinker;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.thread.post_execution.ThisPostExecutionThread;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

public abstract class AbstractUseCase extends PropagatableErrorCallbackLinker implements Runnable {

    @Override
    public final void run() {
        try {
            tryCatchRun();
        } catch (GeneralYounityException e) {
            translateGeneralYounityException(e);
        } catch (Exception e) {
            Logger.e(getClass().getName() + "#run", "Uncaught exception in use case", e);
            translateUncaughtYounityException(e);
        }
    }

    public abstract void tryCatchRun() throws GeneralYounityException;

    protected abstract boolean suitableForUiThread();

    protected void executeTaskSameThread() {
        postExecutionThread = new ThisPostExecutionThread();
        run();
    }

    protected void executeTaskDifferentThread(ThreadExecEnvironment threadExecEnvironment) {
        postExecutionThread = threadExecEnvironment.getPostExecutionThread();
        threadExecEnvironment.getThreadExecutor().execute(this);
    }

    protected void executeDefaultEnvironment() {
        // Only work that is unsuitable for the UI thread and started on the main thread goes to
        // the shared executor, with the UI thread set for posting; every other case runs inline.
        if (!suitableForUiThread() && onUiThread()) {
            postExecutionThread = UiThread.getInstance();
            PrimaryJobExecutor.getInstance().execute(this);
        } else {
            executeTaskSameThread();
        }
    }

    private boolean onUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalArgumentException for a null callback.
     */
    protected void nullCheckCallback(Object callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Use case callback cannot be null.");
        }
    }
}
