/*
 * Removes a device from the account on the server, either this device or another one chosen by
 * uuid, and then cleans up locally. The other-device entry point records the uuid and runs through
 * the base class's default environment; the self entry point posts results on the UI thread and
 * starts its own thread on this object. reroutableRun picks the target uuid and a display name,
 * then calls the account API client with the shared callback. Both the callback and this class's
 * own error hook lead to removeAppropriateDeviceInformation, which logs out and wipes data for
 * this device, or triggers a poll for another device.
 */
package net.elbevio.younity.domain.use_case.devices;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.executor.DownloadJobExecutor;
import net.elbevio.younity.data.executor.PollingJobExecutor;
import net.elbevio.younity.data.executor.PrimaryJobExecutor;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

public class DeregisterDeviceUseCase extends ReroutableAbstractUseCase
        implements DeregisterDeviceUseCaseInterface {
    /**
     * Shared by both paths. On success it cleans up, but only the other-device path gets an
     * immediate success call; the self path reports completion later through
     * successfulCompletionUiCode.
     */
    private final AccountApiClientInterface.DeregisterDeviceCallback deregisterDeviceCallback =
        new AccountApiClientInterface.DeregisterDeviceCallback() {
            @Override
            public void onDeregisterDevice() {
                removeAppropriateDeviceInformation(false);
                if (!deregisterSelf) {
                    notifySuccess();
                }
            }

            @Override
            protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
                // A failed request for this device still logs out and wipes local data; for
                // another device this cleanup does nothing.
                removeAppropriateDeviceInformation(true);
                return true;
            }
        };
    private CloudDeviceRepository cloudDeviceRepository;
    private MetaDataRepository metaDataRepository;
    /**
     * Weak, so holding the callback does not keep its owner alive; if it has been collected,
     * success is dropped with no error.
     */
    private WeakReference<OtherDeviceCallback> weakOtherDeviceCallback;
    private String deviceUuid;
    private DownloadRepository downloadRepository;
    private String deviceName;
    /**
     * Chooses between the two flows; set by whichever executeDefaultEnvironment overload was
     * called last.
     */
    private boolean deregisterSelf;
    private Runnable successfulCompletionUiCode;
    /**
     * Key under which getErrorInfoBundle passes the device name to error handling.
     */
    public static final String DEVICE_NAME_ARG  = "DEVICE_NAME_ARG";

    @Inject
    public DeregisterDeviceUseCase(MyDeviceAccountRepository accountRepository,
                                   CloudDeviceRepository cloudDeviceRepository,
                                   MetaDataRepository metaDataRepository,
                                   DownloadRepository downloadRepository,
                                   ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
        // Only these two are checked; the account repository and API client builder go to the base
        // constructor, and downloadRepository is stored as given.
        if (cloudDeviceRepository == null || metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
        this.downloadRepository = downloadRepository;
    }

    @Override
    public void executeDefaultEnvironment(OtherDeviceCallback otherDeviceCallback,
                                          String deviceUuid) {
        nullCheckCallback(otherDeviceCallback);
        this.deviceUuid = deviceUuid;
        this.deregisterSelf = false;
        this.weakOtherDeviceCallback = new WeakReference<>(otherDeviceCallback);
        instantiateUpperLevelCallbackForErrorHandling(otherDeviceCallback);
        // Sets this use case as the callback's upper-level linker before the request can fire.
        this.deregisterDeviceCallback.setUpperLevelLinker(this);
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(MyDeviceCallback myDeviceCallback,
            Runnable successfulCompletionUiCode) {
        nullCheckCallback(myDeviceCallback);
        this.deregisterSelf = true;
        instantiateUpperLevelCallbackForErrorHandling(myDeviceCallback);
        this.deregisterDeviceCallback.setUpperLevelLinker(this);

        // post results on the UI thread
        postExecutionThread = UiThread.getInstance();
        this.successfulCompletionUiCode = successfulCompletionUiCode;
        // Unlike the other-device path, this starts a plain thread on this object instead of
        // calling executeDefaultEnvironment().
        Thread unregisterThread = new Thread(this);
        unregisterThread.start();
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        String targetDeviceUuid;
        if (deregisterSelf) {
            // In the self path the uuid comes from the repository, and a fixed label stands in for
            // the name in error info.
            targetDeviceUuid = this.accountRepository.getDeviceUuid();
            this.deviceName = "this device";
        } else {
            targetDeviceUuid = deviceUuid;
            // The name is looked up before the request, so getErrorInfoBundle can report it if the
            // request fails.
            this.deviceName = cloudDeviceRepository.getDeviceByUuid(targetDeviceUuid).getName();
        }
        AuthInfo authInfo = this.accountRepository.getAccountServerAuthInfo();
        accountApiClient.deregisterDeviceFromAccount(deregisterDeviceCallback, targetDeviceUuid, authInfo);
    }

    /**
     * Chooses cleanup from the mode and the outcome. Self always wipes, even after a failed
     * request; another device triggers a poll only on success. For example, deregisterSelf false
     * with webRequestFailed true does nothing.
     */
    private void removeAppropriateDeviceInformation(boolean webRequestFailed) {
        if (this.deregisterSelf) {
            deleteAllConfigDataAndDownloadsBeforeLogout();
        } else if (!webRequestFailed) {
            // Local broadcast with action TRIGGER_POLL_ACTION, delivered only within this app's
            // process.
            Intent triggerImmediatePollIntent = new Intent("TRIGGER_POLL_ACTION");
            LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(triggerImmediatePollIntent);
        }
    }

    private void deleteAllConfigDataAndDownloadsBeforeLogout() {
        // Logout comes first, then all three job executors are stopped at once so that no queued
        // work keeps running.
        accountRepository.logoutAccount();
        PrimaryJobExecutor.getInstance().shutdownJobsNow();
        PollingJobExecutor.getInstance().shutdownJobsNow();
        DownloadJobExecutor.getInstance().shutdownJobsNow();
        Timer deleteTimer = new Timer();
        TimerTask deleteTask = new TimerTask() {
            @Override
            public void run() {
                LoginKickManager.getInstance().getLogoutRunnable().run();
                UiThread.getInstance().post(successfulCompletionUiCode);
            }
        };
        // After 1000 ms the logout runnable runs on the Timer's background thread, and only then
        // is the caller's completion code posted to the UI thread.
        deleteTimer.schedule(deleteTask, 1000L);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    /**
     * Used only on the other-device success path; runs onDeregisterDeviceDone through
     * postExecutionThread.
     */
    private void notifySuccess() {
        final OtherDeviceCallback otherDeviceCallback = weakOtherDeviceCallback.get();
        if (otherDeviceCallback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    otherDeviceCallback.onDeregisterDeviceDone();
                }
            });
        }
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        removeAppropriateDeviceInformation(true);
        return true;
    }

    @Override
    protected ArrayMap<String, Object> getErrorInfoBundle() {
        ArrayMap<String, Object> errorInfoBundle = new ArrayMap<>();
        errorInfoBundle.put(DEVICE_NAME_ARG, this.deviceName);
        return errorInfoBundle;
    }
}
