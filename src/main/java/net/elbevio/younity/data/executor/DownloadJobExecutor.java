/*
 * Runs download jobs on one process-wide thread pool that takes work from an unbounded queue.
 * Callers submit work through execute on the instance from getInstance, and a job the pool rejects
 * is logged rather than thrown. After shutdownJobsNow, every job is rejected until resetExecutor
 * builds a new queue and pool.
 */
package net.elbevio.younity.data.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.thread.ThreadExecutor;

/**
 * Queues and executes download jobs on its own thread pool.
 */
public class DownloadJobExecutor implements ThreadExecutor {

    private static final int INITIAL_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 6;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 10;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Uses a lazy holder so the DownloadJobExecutor can be requested thread safely and always retrieves the same instance.
     */
    public static DownloadJobExecutor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The pool shares this queue, and execute's error log reads its size, so resetExecutor
     * replaces both together.
     */
    private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private ThreadPoolExecutor threadPoolExecutor;

    private static class LazyHolder {
        private static final DownloadJobExecutor INSTANCE = new DownloadJobExecutor();
    }

    private DownloadJobExecutor() {
        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

    @Override
    public void execute(Runnable runnable) {
        // Null is refused with IllegalArgumentException before it reaches the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        try {
            // A rejected job is dropped after logging; the caller gets no exception and the job
            // never runs.
            threadPoolExecutor.execute(runnable);
        } catch(RejectedExecutionException e) {
            // A rejection after shutdownJobsNow is logged at debug level; any other rejection is
            // logged at error level with the current queue length.
            if (threadPoolExecutor.isShutdown())
                Logger.d(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due to a threadpoolexecutor shutdown. This is expected in cases such as a logout.");
            else
                Logger.e(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due and the threadpoolexecutor is not shut down. This is unexpected behavior. WorkQueue size is: " + workQueue.size());
        }
    }

    public void shutdownJobsNow() {
        // The second figure is submitted minus completed tasks, so 12 submitted and 9 completed
        // logs 3. All figures are approximate because the pool keeps running while they are read.
        Logger.d(getClass().getCanonicalName() + "#shutdownJobsNow",
                "Approximate (topMost thread count, topMost and queued task count, lifetime count tasks queued): ("
                        + threadPoolExecutor.getActiveCount() + ", "
                        + (threadPoolExecutor.getTaskCount() - threadPoolExecutor.getCompletedTaskCount()) + ", "
                        + threadPoolExecutor.getCompletedTaskCount() + ")");
        // shutdownNow interrupts running jobs and removes queued ones, and the returned list is
        // ignored, so queued downloads are lost.
        threadPoolExecutor.shutdownNow();
    }

    public void resetExecutor() {
        // The previous pool is neither shut down nor drained here, so any jobs still in it keep
        // running on its threads.
        workQueue = new LinkedBlockingQueue<Runnable>();
        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

}
