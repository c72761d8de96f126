package net.elbevio.younity.error.notification_managers;

import android.content.Intent;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.executor.DownloadJobExecutor;
import net.elbevio.younity.data.executor.PollingJobExecutor;
import net.elbevio.younity.data.executor.PrimaryJobExecutor;
import net.elbevio.younity.data.repository.RepositoryHolder;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.activity.StartupActivity;

/**
 * Sends the user back to sign in when this device can no longer use the account (the account
 * server removed the device, rejected its token or disabled the account): it signs out, stops the
 * job executors, deletes the account's data and opens the sign-in screen on a fresh task.
 */
public class LoginKickManager {

    private static LoginKickManager instance;

    @Inject
    RepositoryHolder repositoryHolder;

    /**
     * Injected on first use, so the bridge component must exist by then.
     */
    public static LoginKickManager getInstance() {
        if (instance == null) {
            instance = new LoginKickManager();
            // repositoryHolder stays null until this injection, so every use must go through
            // getInstance.
            YounityApplication.getBridgeComponent().injectManager(instance);
        }
        return instance;
    }

    /**
     * Safe on any thread; the data is deleted on a thread of its own, since the executors it would
     * otherwise use are stopped here.
     */
    public void kickToLoginScreen() {
        repositoryHolder.accountRepository.logoutAccount();
        // The executors stop before the deletion starts, as getLogoutRunnable expects.
        PrimaryJobExecutor.getInstance().shutdownJobsNow();
        PollingJobExecutor.getInstance().shutdownJobsNow();
        DownloadJobExecutor.getInstance().shutdownJobsNow();
        new Thread(getLogoutRunnable()).start();
    }

    /**
     * Expects the executors to be shut down already; it deletes the account's data, gives the
     * executors fresh pools for the next sign-in and opens the sign-in screen.
     */
    public Runnable getLogoutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Downloads, metadata and cloud devices are deleted before the account's own data.
                repositoryHolder.downloadRepository.deleteAllDownloadData();
                repositoryHolder.metaDataRepository.deleteAllMetaData();
                repositoryHolder.cloudDeviceRepository.deleteAllCloudDeviceData();
                repositoryHolder.accountRepository.clearMyDeviceAccountData();
                // Fresh pools only after the deletion, so jobs queued for the next sign-in cannot
                // run against the old account's data.
                PrimaryJobExecutor.getInstance().resetExecutor();
                PollingJobExecutor.getInstance().resetExecutor();
                DownloadJobExecutor.getInstance().resetExecutor();
                // The sign-in screen opens on the UI thread, once all data is gone.
                UiThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(YounityApplication.getAppContext(), StartupActivity.class);
                        // NEW_TASK is required to start from the application context. CLEAR_TASK
                        // drops every screen of the signed-out account from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        YounityApplication.getAppContext().startActivity(intent);
                    }
                });
            }
        };
    }
}
