/*
 * Runs each posted Runnable synchronously on the caller's own thread, at once.
 */
package net.elbevio.younity.presentation.thread.post_execution;

public class ThisPostExecutionThread implements PostExecutionThread {
    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
