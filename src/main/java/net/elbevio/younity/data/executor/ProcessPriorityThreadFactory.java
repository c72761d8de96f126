package net.elbevio.younity.data.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that set their own Linux priority (android.os.Process.setThreadPriority, from -20
 * highest to 19 lowest) before running their work.
 */
public class ProcessPriorityThreadFactory implements ThreadFactory {

    private final int threadPriority;

    public ProcessPriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // setThreadPriority(int) applies to the calling thread, so it has to run inside
                // the new thread; calling it in newThread would change the caller's priority.
                Process.setThreadPriority(threadPriority);
                runnable.run();
            }
        });
    }
}
