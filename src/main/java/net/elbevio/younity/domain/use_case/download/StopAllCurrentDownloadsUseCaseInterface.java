/*
 * Declares the stop-downloads entry point, which takes a callback and a map from unique file id to
 * the running download Future. Its callback receives the ids whose download records were removed.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface StopAllCurrentDownloadsUseCaseInterface {
    public void executeDefaultEnvironment(Callback callback, Map<String, Future<File>> downloadTasks);

    public static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onDownloadsStopped(List<String> uniqueFileIds);
    }
}
