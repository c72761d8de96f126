/*
 * executeDefaultEnvironment stores the names and callback and starts the base-class run, which
 * calls reroutableRun to send the names with the account uuid and server auth info. The outcome
 * arrives in updateUserInfoCallback: on success the names go to the repository and notifySuccess
 * posts onNameChangeCompleted to the caller. The API callback object is created once per instance
 * and reused by every run.
 */
package net.elbevio.younity.domain.use_case.settings;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.UserInfoApiClientInterface;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

/**
 * Sends the new name to the account server (PUT account/{accountUuid}/userinformation) and, once it
 * is accepted, stores it in the account repository.
 */
public class SetNewUserNameUseCase extends ReroutableAbstractUseCase implements SetNewUserNameUseCaseInterface {

    private String firstName;
    private String lastName;
    private WeakReference<Callback> weakCallback;

    /**
     * Reads the firstName and lastName fields when the server answers, not when the request was
     * sent.
     */
    private final UserInfoApiClientInterface.UpdateUserInfoCallback updateUserInfoCallback = new UserInfoApiClientInterface.UpdateUserInfoCallback() {
        @Override
        public void onUserInfoUpdateSuccess() {
            // The local name changes only after the server accepts it, so a failed request leaves
            // it as it was.
            accountRepository.setName(firstName, lastName);
            notifySuccess();
        }
    };

    @Inject
    public SetNewUserNameUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        UserInfoApiClientInterface userInfoApiClient = apiClientBuilder.createUserInfoClient();
        userInfoApiClient.updateUserInfo(updateUserInfoCallback, accountRepository.getAccountUuid(),
                firstName, lastName, accountRepository.getAccountServerAuthInfo());
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String firstName, String lastName) {
        initExecParams(callback, firstName, lastName);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback, String firstName, String lastName) {
        nullCheckCallback(callback);
        this.firstName = firstName;
        this.lastName = lastName;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        updateUserInfoCallback.setUpperLevelLinker(this);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess() {
        final Callback callback = weakCallback.get();
        // Copied into finals for the posted task, which runs later on the post thread.
        final String newFirstName = firstName;
        final String newLastName = lastName;
        // If the caller has been collected nothing is posted, though the repository has already
        // been updated.
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNameChangeCompleted(newFirstName, newLastName);
                }
            });
        }
    }
}
