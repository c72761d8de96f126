/*
 * Runs general background jobs on one process-wide thread pool with five core threads fed by an
 * unbounded queue. Callers obtain the instance via getInstance and submit work via execute. A
 * rejected job is logged, with the exception at error level, rather than thrown. shutdownJobsNow
 * stops the pool, and resetExecutor has to run before it accepts work again.
 */
package net.elbevio.younity.data.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.thread.ThreadExecutor;

public class PrimaryJobExecutor implements ThreadExecutor {

    // Background call queuing related constants
    private static final int INITIAL_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 15;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 10;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Uses a lazy holder so the PrimaryJobExecutor can be requested thread safely and always retrieves the same instance.
     */
    public static PrimaryJobExecutor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The pool and the rejection log both use this queue, which is why resetExecutor swaps the
     * queue and the pool together.
     */
    private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private ThreadPoolExecutor threadPoolExecutor;

    private static class LazyHolder {
        private static final PrimaryJobExecutor INSTANCE = new PrimaryJobExecutor();
    }

    private PrimaryJobExecutor() {
        // Creates a thread pool manager

        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

    @Override
    public void execute(Runnable runnable) {
        // A null job is rejected with IllegalArgumentException before the pool sees it.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        try {
            // A rejected job is logged and dropped, and the caller does not learn that it never
            // ran.
            threadPoolExecutor.execute(runnable);
        } catch(RejectedExecutionException e) {
            // A rejection after shutdown is logged at debug level. Otherwise the queue length and
            // the RejectedExecutionException are logged at error level.
            if (threadPoolExecutor.isShutdown())
                Logger.d(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due to a threadpoolexecutor shutdown. This is expected in cases such as a logout.");
            else
                Logger.e(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due and the threadpoolexecutor is not shut down. This is unexpected behavior. WorkQueue size is: "
                                + workQueue.size(), e);
        }
    }

    public void shutdownJobsNow() {
        // The middle value is tasks submitted minus tasks completed, so 40 submitted and 35
        // completed logs 5. The values are approximate while work is running.
        Logger.d(getClass().getCanonicalName() + "#shutdownJobsNow",
                "Approximate (topMost thread count, topMost and queued task count, lifetime count tasks queued): ("
                        + threadPoolExecutor.getActiveCount() + ", "
                        + (threadPoolExecutor.getTaskCount() - threadPoolExecutor.getCompletedTaskCount()) + ", "
                        + threadPoolExecutor.getCompletedTaskCount() + ")");
        // This interrupts executing jobs and removes queued jobs, and the list of removed jobs is
        // not kept.
        threadPoolExecutor.shutdownNow();
    }

    public void resetExecutor() {
        // Nothing is done to the previous pool here, so jobs still held by it continue on its
        // threads.
        workQueue = new LinkedBlockingQueue<Runnable>();
        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

}
