/*
 * Immutable pairing of a ThreadExecutor with a PostExecutionThread, both fixed at construction and
 * exposed only through getters. Neither argument is checked for null, so each getter returns
 * exactly what was passed in.
 */
package net.elbevio.younity.presentation.thread;

import net.elbevio.younity.presentation.thread.post_execution.PostExecutionThread;

public class ThreadExecEnvironment {
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;

    public ThreadExecEnvironment(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    public PostExecutionThread getPostExecutionThread() {
        return postExecutionThread;
    }

    public ThreadExecutor getThreadExecutor() {
        return threadExecutor;
    }
}
