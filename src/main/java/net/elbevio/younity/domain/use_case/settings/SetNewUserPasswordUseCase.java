/*
 * Changes the account's password in two steps: executeDefaultEnvironment stores the callback and
 * both passwords in fields, then starts the inherited run. Its reroutableRun hashes the two
 * passwords and hands them to a fresh account API client, together with the account's uuid, e-mail
 * and server auth info from the repository. The client reports success to the listener held in a
 * field, which posts onPasswordChangeCompleted to the caller's callback if that callback is still
 * reachable. A later call replaces the stored values.
 */
package net.elbevio.younity.domain.use_case.settings;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.utils.HashUtil;

/**
 * Sends the account's e-mail with the SHA-1 hashes of the old and new password to the account
 * server (PUT account/{accountUuid}/credential/em), the same hash that e-mail login sends.
 */
public class SetNewUserPasswordUseCase extends ReroutableAbstractUseCase implements SetNewUserPasswordUseCaseInterface {

    /**
     * Set by initExecParams and read by reroutableRun; only its SHA-1 hash leaves this class.
     */
    private String oldPassword;
    private String newPassword;
    /**
     * Held weakly so a pending request does not keep the caller alive; if the caller is collected
     * first, the success is dropped.
     */
    private WeakReference<Callback> weakCallback;

    /**
     * One listener serves every run of this instance, and initExecParams links it to this use case
     * again before each run.
     */
    private final AccountApiClientInterface.ChangeAccountPasswordCallback changeAccountPasswordCallback = new AccountApiClientInterface.ChangeAccountPasswordCallback() {
        @Override
        public void onChangePasswordSucceeded() {
            notifySuccess();
        }
    };

    @Inject
    public SetNewUserPasswordUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
    }

    /**
     * The client's implementation takes the account uuid, the e-mail and the two hashes, in that
     * order.
     */
    @Override
    public void reroutableRun() throws GeneralYounityException {
        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        accountApiClient.changeAccountPassword(changeAccountPasswordCallback, accountRepository.getAccountUuid(),
                accountRepository.getEmail(), HashUtil.sha1Hash(oldPassword), HashUtil.sha1Hash(newPassword),
                accountRepository.getAccountServerAuthInfo());
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String oldPassword, String newPassword) {
        // Must come before the run, since reroutableRun reads the fields set here.
        initExecParams(callback, oldPassword, newPassword);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback, String oldPassword, String newPassword) {
        nullCheckCallback(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        changeAccountPasswordCallback.setUpperLevelLinker(this);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess() {
        final Callback callback = weakCallback.get();
        // When the callback has been collected, nothing is posted and no one is told.
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPasswordChangeCompleted();
                }
            });
        }
    }
}
