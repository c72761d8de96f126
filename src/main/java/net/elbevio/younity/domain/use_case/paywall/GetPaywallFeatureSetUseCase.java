/*
 * Reads the paywall feature set from the account repository and delivers it to a caller's
 * callback. executeDefaultEnvironment stores the callback weakly and registers it for error
 * handling, then starts the run. tryCatchRun fetches the feature set, and notifySuccess posts it
 * through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.paywall;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPaywallFeatureSetUseCase extends AbstractUseCase implements GetPaywallFeatureSetUseCaseInterface {

    private WeakReference<Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;

    @Inject
    public GetPaywallFeatureSetUseCase(MyDeviceAccountRepository accountRepository) {
        // Rejects a null repository at construction with IllegalArgumentException, so later runs
        // can use it unchecked.
        if (accountRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }

        this.accountRepository = accountRepository;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        PaywallFeatureSet paywallFeatureSet = accountRepository.getPaywallFeatureSet();
        notifySuccess(paywallFeatureSet);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        // Runs before the task, so weakCallback is already set when notifySuccess reads it.
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    private void notifySuccess(final PaywallFeatureSet paywallFeatureSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Resolved only when the posted Runnable runs. If the callback has been collected,
                // the feature set is discarded without notice.
                final Callback callback = weakCallback.get();
                if (callback != null) {
                    callback.onPaywallFeatureSetRetrieved(paywallFeatureSet);
                }
            }
        });
    }
}
