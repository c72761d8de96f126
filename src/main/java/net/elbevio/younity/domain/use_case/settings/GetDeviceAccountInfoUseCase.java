/*
 * Gathers the device's account details into one DeviceAccountInfo and hands it to a caller's
 * callback. Each of the three entry points first records the callback, then asks the inherited
 * AbstractUseCase code to start the task in a given thread environment, on the current thread, or
 * in the default environment. tryCatchRun reads identifiers and tokens from
 * MyDeviceAccountRepository and the version name from the package manager, then posts the result
 * through postExecutionThread. The callback is held only weakly, so a caller that has been garbage
 * collected receives nothing.
 */
package net.elbevio.younity.domain.use_case.settings;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceAccountInfo;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

/**
 * Use case implementation for retrieving account-related information about
 * the current device.
 */
public class GetDeviceAccountInfoUseCase extends AbstractUseCase implements GetDeviceAccountInfoUseCaseInterface {
    /**
     * Replaced on every execute call, so one instance tracks only the callback of its latest run;
     * being weak, it does not keep the caller reachable.
     */
    private WeakReference<GetDeviceAccountInfoUseCaseInterface.Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;
    private Context applicationContext;

    @Inject
    public GetDeviceAccountInfoUseCase(MyDeviceAccountRepository accountRepository, Application applicationContext) {
        // Both dependencies are rejected here so that tryCatchRun can use them without further
        // null checks.
        if (accountRepository == null || applicationContext == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");

        this.accountRepository = accountRepository;
        this.applicationContext = applicationContext;
    }

    @Override
    public void execute(GetDeviceAccountInfoUseCaseInterface.Callback callback, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void execute(GetDeviceAccountInfoUseCaseInterface.Callback callback) {
        initExecParams(callback);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    /**
     * Every entry point calls this before starting the task: it validates the callback, stores it
     * weakly for notifySuccess, and hands it to the base class's error-handling setup.
     */
    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        String deviceUuid = accountRepository.getDeviceUuid();
        String accountUuid = accountRepository.getAccountUuid();
        // The account server address is a fixed literal, unlike the other values, which come from
        // the repository.
        String accountServerUrl = "https://accounts.example/acct/rs/";
        String accountToken = accountRepository.getTokenInfo(TokenType.ACCOUNT).getToken();
        String relayServerAddress = accountRepository.getRelayServerSubDomainUrl();
        String contentToken = accountRepository.getTokenInfo(TokenType.CONTENT).getToken();
        String version = null;
        try {
            // If the package manager cannot find this app's own package, the failure is logged and
            // the localized unknown_title string is used as the version, so the result is still
            // delivered.
            version = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(getClass().getCanonicalName() + "#run", "Version could not be determined");
            version = applicationContext.getString(R.string.unknown_title);
        }
        // The first and eighth constructor arguments are the constants false and null here, not
        // values read from the repository.
        DeviceAccountInfo deviceAccountInfo = new DeviceAccountInfo(
                false, deviceUuid, accountUuid, accountServerUrl, accountToken,
                relayServerAddress, contentToken, null, version);

        notifySuccess(deviceAccountInfo);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final DeviceAccountInfo deviceAccountInfo) {
        // If the weak reference has been cleared, the result is dropped and nothing is posted;
        // otherwise delivery is posted to postExecutionThread rather than made directly.
        final GetDeviceAccountInfoUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceAccountInfoReceived(deviceAccountInfo);
                }
            });
        }
    }
}
