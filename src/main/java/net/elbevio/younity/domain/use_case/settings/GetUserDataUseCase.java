/*
 * Reads the stored first name, last name and email from MyDeviceAccountRepository and hands all
 * three to a caller's callback in one call. Each execute variant first records the callback weakly
 * and registers it with the base class, then starts the task in the requested thread environment.
 * tryCatchRun performs the three reads and posts the result through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.settings;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class GetUserDataUseCase extends AbstractUseCase implements GetUserDataUseCaseInterface {
    private WeakReference<GetUserDataUseCaseInterface.Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;

    @Inject
    public GetUserDataUseCase(MyDeviceAccountRepository accountRepository) {
        // Rejecting a null repository here lets tryCatchRun use it unchecked.
        if (accountRepository == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");

        this.accountRepository = accountRepository;
    }

    @Override
    public void execute(GetUserDataUseCaseInterface.Callback callback, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void execute(GetUserDataUseCaseInterface.Callback callback) {
        initExecParams(callback);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(GetUserDataUseCaseInterface.Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    /**
     * Called first by each entry point, so that notifySuccess and the base class's error handling
     * both have the callback before the task runs.
     */
    private void initExecParams(GetUserDataUseCaseInterface.Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        // All three values are read before any is delivered, so an exception from a later read
        // means the callback gets none of them.
        final String firstName = accountRepository.getFirstName();
        final String lastName = accountRepository.getLastName();
        final String email = accountRepository.getEmail();

        notifySuccess(firstName, lastName, email);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Returns true, unlike the other use cases in this package, which return false.
        return true;
    }

    private void notifySuccess(final String firstName, final String lastName, final String email) {
        // Null once the caller has been garbage collected; in that case the values are dropped and
        // nothing is posted.
        final GetUserDataUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUserDataReceived(firstName, lastName, email);
                }
            });
        }
    }
}
