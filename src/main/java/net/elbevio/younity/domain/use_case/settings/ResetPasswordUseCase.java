/*
 * Sends a password reset request for a given email through the account API client and tells the
 * caller when it succeeds. executeDefaultEnvironment is the only entry point: it stores the email
 * and callback, links the API callback to this use case, and starts the task. tryCatchRun builds
 * an AccountApiClientInterface and issues the request. Success arrives through
 * resetAccountPasswordCallback, which calls notifySuccess, and that posts onPasswordResetCompleted
 * through postExecutionThread if the caller is still reachable.
 */
package net.elbevio.younity.domain.use_case.settings;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

/**
 * Use case for executing the password reset request asynchronously.
 */
public class ResetPasswordUseCase extends AbstractUseCase implements ResetPasswordUseCaseInterface {
    protected MyDeviceAccountRepository accountRepository;
    protected ApiClientBuilder apiClientBuilder;

    /**
     * Set by initExecParams on each run and read by tryCatchRun, so a run uses whatever value the
     * latest call stored.
     */
    private String email;

    private WeakReference<Callback> weakCallback;

    /**
     * One callback object per use case, reused for every request; it turns the client's success
     * signal into notifySuccess on this instance.
     */
    private final AccountApiClientInterface.ResetAccountPasswordCallback resetAccountPasswordCallback = new AccountApiClientInterface.ResetAccountPasswordCallback() {
        @Override
        public void onResetPasswordSucceeded() {
            ResetPasswordUseCase.this.notifySuccess();
        }
    };

    @Inject
    public ResetPasswordUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        if (accountRepository == null
                || apiClientBuilder == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");

        this.accountRepository = accountRepository;
        this.apiClientBuilder = apiClientBuilder;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // A new client is built on every run; completion is reported only through
        // resetAccountPasswordCallback, never by this method's return.
        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        accountApiClient.resetAccountPassword(resetAccountPasswordCallback, email);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String email) {
        initExecParams(callback, email);
        this.executeDefaultEnvironment();
    }

    /**
     * Order matters here: the email and callback must be stored, and the API callback linked
     * through setUpperLevelLinker, before executeDefaultEnvironment starts tryCatchRun.
     */
    private void initExecParams(Callback callback, String email) {
        nullCheckCallback(callback);
        this.email = email;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        resetAccountPasswordCallback.setUpperLevelLinker(this);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess() {
        // If the caller was garbage collected in the meantime, the completion is dropped without
        // posting.
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPasswordResetCompleted();
                }
            });
        }
    }
}
