package net.elbevio.younity.presentation.thread.post_execution;

import android.os.Handler;

/**
 * Posts onto the looper of the given handler, e.g. a worker thread that collects results.
 */
public class CustomPostExecutionThread implements PostExecutionThread {
    private final Handler handler;

    public CustomPostExecutionThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        // Handler.post returns false if the looper has quit. That result is dropped, so the
        // runnable is silently not run.
        handler.post(runnable);
    }
}
