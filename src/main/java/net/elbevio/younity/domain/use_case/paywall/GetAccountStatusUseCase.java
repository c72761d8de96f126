/*
 * Reads the account state and purchase origin from the account repository and hands both to a
 * caller's callback. executeDefaultEnvironment stores the callback weakly and registers it for
 * error handling before starting the run. tryCatchRun fetches the two values, and notifySuccess
 * posts them through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.paywall;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetAccountStatusUseCase extends AbstractUseCase implements GetAccountStatusUseCaseInterface {

    private WeakReference<Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;

    @Inject
    public GetAccountStatusUseCase(MyDeviceAccountRepository accountRepository) {
        // A null repository fails fast here with IllegalArgumentException rather than at the first
        // run.
        if (accountRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }

        this.accountRepository = accountRepository;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Both values are read in the same run, so the callback receives them together in a single
        // call.
        AccountState state = accountRepository.getAccountState();
        PurchaseOrigin purchaseOrigin = accountRepository.getPurchaseOrigin();
        notifySuccess(state, purchaseOrigin);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        // The callback must be stored before the run starts, because notifySuccess reads
        // weakCallback.
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    private void notifySuccess(final AccountState accountState, final PurchaseOrigin purchaseOrigin) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // The weak reference is resolved on the posting thread when the Runnable runs. If
                // the caller has been collected by then, the result is dropped without notice.
                final Callback callback = weakCallback.get();
                if (callback != null) {
                    callback.onAccountStateRetrieved(accountState, purchaseOrigin);
                }
            }
        });
    }
}
