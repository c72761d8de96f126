/*
 * Runs a Looper on its own thread, counts down finished tasks and reports completion through a
 * post-execution thread. Call start(Runnable) so the start task runs on this thread after its
 * Handler exists. Work posted to getThreadHandle runs here, and each taskCompleted call made on
 * this thread lowers the count. At zero the loop quits and allTasksCompleted is posted.
 */
package net.elbevio.younity.domain;

import android.os.Handler;
import android.os.Looper;

import net.elbevio.younity.presentation.thread.post_execution.PostExecutionThread;

public class TaskTrackingThread extends Thread {
    private Handler taskTrackingThreadHandler;
    private ThreadStatusCallback callback;
    private int taskCount;
    private PostExecutionThread postExecutionThread;
    private Runnable onThreadStartTask;

    public TaskTrackingThread(ThreadStatusCallback callback, int taskCount, PostExecutionThread postExecutionThread) {
        this.callback = callback;
        this.taskCount = taskCount;
        this.postExecutionThread = postExecutionThread;
    }

    public void taskCompleted() {
        --taskCount;
        // myLooper is the calling thread's looper, so only a call made from this thread ends this
        // loop.
        if (taskCount <= 0 && Looper.myLooper() != null) {
            Looper.myLooper().quit();
        }
    }

    public void start(Runnable onThreadStartTask) {
        this.onThreadStartTask = onThreadStartTask;
        start();
    }

    @Override
    public void run() {
        Looper.prepare();
        onThreadStarted();
        // Blocks until the looper quits; only then is the completion callback posted.
        Looper.loop();
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                callback.allTasksCompleted();
            }
        });
    }

    private void onThreadStarted() {
        taskTrackingThreadHandler = new Handler();
        onThreadStartTask.run();
    }

    public Handler getThreadHandle() {
        return taskTrackingThreadHandler;
    }

    public interface ThreadStatusCallback {
        void allTasksCompleted();
    }
}
