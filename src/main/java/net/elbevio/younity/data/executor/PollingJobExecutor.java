/*
 * Runs polling jobs on one process-wide thread pool fed by an unbounded queue. Its threads are
 * created by ProcessPriorityThreadFactory with argument 1. Jobs go in through execute on the
 * getInstance instance, and a rejection is logged instead of thrown. Once shutdownJobsNow has run,
 * execute only logs rejections until resetExecutor creates a new queue and pool.
 */
package net.elbevio.younity.data.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.thread.ThreadExecutor;

public class PollingJobExecutor implements ThreadExecutor {

    private static final int INITIAL_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 10;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 10;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Uses a lazy holder so the PollingJobExecutor can be requested thread safely and always retrieves the same instance.
     */
    public static PollingJobExecutor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The pool shares this queue, and the error log in execute reports its size, so resetExecutor
     * must replace both at once.
     */
    private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private ThreadPoolExecutor threadPoolExecutor;

    private static class LazyHolder {
        private static final PollingJobExecutor INSTANCE = new PollingJobExecutor();
    }

    private PollingJobExecutor() {
        // Unlike the default factory, every pool thread comes from ProcessPriorityThreadFactory
        // constructed with 1; resetExecutor repeats the same argument.
        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue,
                new ProcessPriorityThreadFactory(1));
    }

    @Override
    public void execute(Runnable runnable) {
        // A null job fails fast with IllegalArgumentException instead of reaching the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        try {
            // If the pool rejects the job, it is logged and dropped; no exception reaches the
            // caller and the job does not run.
            threadPoolExecutor.execute(runnable);
        } catch(RejectedExecutionException e) {
            // After shutdownJobsNow, a rejection is expected and logged at debug level; otherwise
            // it is logged at error level with the queue length.
            if (threadPoolExecutor.isShutdown())
                Logger.d(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due to a threadpoolexecutor shutdown. This is expected in cases such as a logout.");
            else
                Logger.e(getClass().getCanonicalName() + "#execute",
                        "A thread is being rejected due and the threadpoolexecutor is not shut down. This is unexpected behavior. WorkQueue size is: " + workQueue.size());
        }
    }

    public void shutdownJobsNow() {
        // The middle figure is getTaskCount minus getCompletedTaskCount; for example, 20 submitted
        // and 18 completed gives 2 still running or waiting.
        Logger.d(getClass().getCanonicalName() + "#shutdownJobsNow",
                "Approximate (topMost thread count, topMost and queued task count, lifetime count tasks queued): ("
                        + threadPoolExecutor.getActiveCount() + ", "
                        + (threadPoolExecutor.getTaskCount() - threadPoolExecutor.getCompletedTaskCount()) + ", "
                        + threadPoolExecutor.getCompletedTaskCount() + ")");
        // Running jobs are interrupted, and waiting jobs are removed; the list shutdownNow returns
        // is discarded.
        threadPoolExecutor.shutdownNow();
    }

    public void resetExecutor() {
        // The old pool is not shut down or drained here, so jobs left in it keep running on its
        // own threads.
        workQueue = new LinkedBlockingQueue<Runnable>();
        threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,       // Initial pool size
                MAX_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue,
                new ProcessPriorityThreadFactory(1));
    }

}
