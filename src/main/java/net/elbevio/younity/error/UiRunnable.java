/*
 * Calling run() on any thread only posts runOnUiThread to the UiThread singleton, so the work runs
 * there later.
 */
package net.elbevio.younity.error;

import net.elbevio.younity.presentation.thread.post_execution.UiThread;

public abstract class UiRunnable implements Runnable {
    @Override
    public final void run() {
        UiThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread();
            }
        });
    }

    protected abstract void runOnUiThread();
}
