/*
 * Reads the set of login methods recorded in the account repository and hands it to a caller. As
 * in the other use cases, an execute variant stores a weak callback and registers it for error
 * handling, the base class runs tryCatchRun, and the result is posted to the caller through
 * postExecutionThread. The task only reads the repository and reports itself as suitable for the
 * UI thread.
 */
package net.elbevio.younity.domain.use_case.login;

import java.lang.ref.WeakReference;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class GetActiveLoginMethodsUseCase extends AbstractUseCase implements GetActiveLoginMethodsUseCaseInterface {

    /**
     * Weak so this use case does not keep the caller reachable; if it has been collected, the
     * result is dropped.
     */
    private WeakReference<Callback> weakCallback;

    private MyDeviceAccountRepository accountRepository;

    @Inject
    public GetActiveLoginMethodsUseCase(MyDeviceAccountRepository accountRepository){
        // The repository is the only dependency; a null one fails at construction with
        // IllegalArgumentException.
        if (accountRepository == null){
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.accountRepository = accountRepository;
    }

    @Override
    public void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void execute(Callback callback) {
        initExecParams(callback);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    /**
     * Shared setup for the three execute variants: a null callback is rejected through the base
     * class before anything is stored.
     */
    private void initExecParams(Callback callback){
        nullCheckCallback(callback);
        this.weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The set is passed on exactly as the repository returns it; no copy is made here, so the
        // caller receives that same object.
        Set<LoginMethod> activeLoginMethods = accountRepository.getLoginMethods();
        notifySuccess(activeLoginMethods);
    }

    @Override
    protected boolean suitableForUiThread() {
        // A single repository read with no network call, so the base class may run it on the UI
        // thread.
        return true;
    }

    /**
     * The set is captured as final so the posted Runnable can hand it to the caller later on the
     * post-execution thread.
     */
    private void notifySuccess(final Set<LoginMethod> activeLoginMethods){
        final Callback callback = weakCallback.get();
        if (callback != null){
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetActiveLoginMethods(activeLoginMethods);
                }
            });
        }
    }
}
