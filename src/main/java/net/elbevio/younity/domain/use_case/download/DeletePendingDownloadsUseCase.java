/*
 * Asks the download repository to clear pending downloads, then notifies a weakly held callback on
 * the post-execution thread. Runs must start through executeDefaultEnvironment(Callback), since
 * that call sets the weakCallback that notifyCompletion reads.
 */
package net.elbevio.younity.domain.use_case.download;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class DeletePendingDownloadsUseCase extends AbstractDownloadUseCase implements DeletePendingDownloadsUseCaseInterface
{


    private WeakReference<Callback> weakCallback;

    @Inject
    public DeletePendingDownloadsUseCase(DownloadRepository downloadRepository)
    {
        super(downloadRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback)
    {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback)
    {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }
    @Override
    public void tryCatchRun() throws GeneralYounityException
    {

        // An exception here propagates out and skips the notification.
        downloadRepository.clearPendingDownloads();
        notifyCompletion();
    }

    private void notifyCompletion()
    {
        // The callback is checked when the posted Runnable runs, not when the work finishes.
        postExecutionThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (weakCallback.get() != null)
                {
                    weakCallback.get().onPendingDownloadsDeleted();

                }
            }
        });

    }

    @Override
    protected boolean suitableForUiThread()
    {
        return false;
    }


}
