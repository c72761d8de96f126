/*
 * Process-wide PostExecutionThread that queues runnables onto the main looper through one shared
 * Handler, created lazily by a holder class on the first getInstance call.
 */
package net.elbevio.younity.presentation.thread.post_execution;

import android.os.Handler;
import android.os.Looper;

public class UiThread implements PostExecutionThread {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static class LazyHolder {

        private static final UiThread INSTANCE = new UiThread();
    }

    public static UiThread getInstance() {
        return LazyHolder.INSTANCE;
    }

    private UiThread() {
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Handler getUiHandler() {
        return handler;
    }
}
