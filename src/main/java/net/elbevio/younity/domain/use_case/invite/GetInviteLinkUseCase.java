/*
 * Supplies the user's invite link together with a display name. reroutableRun builds the name,
 * then either reports the link cached in the account repository at once or asks the account API
 * for one. The API callback stores the new link and then reports it. Results go to a weakly held
 * Callback, and each report is posted through postExecutionThread. weakCallback is set only by
 * executeDefaultEnvironment, and both notify paths read it.
 */
package net.elbevio.younity.domain.use_case.invite;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetInviteLinkUseCase extends ReroutableAbstractUseCase implements GetInviteLinkUseCaseInterface {

    private WeakReference<Callback> weakCallback;
    private String userName;

    @Inject
    public GetInviteLinkUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        super(accountRepository,apiClientBuilder);
    }

    /**
     * Kept in a field because the API answers through this callback later; by then reroutableRun
     * has already set userName, which onGetInviteUrlSuccess reads.
     */
    private AccountApiClientInterface.GetInviteLinkCallback getInviteLinkCallback = new AccountApiClientInterface.GetInviteLinkCallback() {
        @Override
        public void onGetInviteUrlSuccess(String inviteUrl) {
            // Caching the link first means the next run takes the immediate path without a network
            // request.
            accountRepository.setUserInviteLink(inviteUrl);
            notifySuccess(inviteUrl, userName);
        }

        @Override
        public void onGetInviteUrlFailure(int errorStatusCode, int warningCode) {
            Logger.e(getClass().getCanonicalName()+"gonGetInviteUrlFailure", "Error Status Code: " + errorStatusCode + " :: Younity Code: " + warningCode);
            // The two codes are only logged; the caller's onFailure receives no details.
            notifyFailure();
        }
    };

    @Override
    public void reroutableRun() throws GeneralYounityException {

        String inviteUrl = accountRepository.getUserInviteLink();
        userName = createName(accountRepository.getFirstName(),accountRepository.getLastName(),accountRepository.getEmail());

        // TextUtils.isEmpty treats null and an empty string alike, so either one triggers a fresh
        // request.
        if (!TextUtils.isEmpty(inviteUrl)) {
            notifySuccess(inviteUrl, userName);
        } else {
            AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
            AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();
            accountApiClient.getInviteLink(getInviteLinkCallback, accountRepository.getAccountUuid(), authInfo);
        }
    }

    /**
     * Joins first and last name with one space, dropping whichever is empty, and falls back to the
     * email only when both are empty. For example, ("A", null, "m") gives "A", ("A", "B", "m")
     * gives "A B", and (null, "", "m") gives "m". When all three are empty the result is "", never
     * null.
     */
    private String createName (String firstName, String lastName, String email) {

        String result = "";

        if (!TextUtils.isEmpty(firstName)) {
            result += firstName;
        }

        if (!TextUtils.isEmpty(lastName)){
            if(!TextUtils.isEmpty(result)) {
                result += " ";
            }
            result += lastName;
        }

        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(email)) {
            result = email;
        }

        return result;
    }


    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }


    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final String inviteUrl, final String userName) {
        // The callback is read once, before posting, so the runnable holds a strong reference to
        // it; if it was already collected, nothing is posted.
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(inviteUrl, userName);
                }
            });
        }
    }

    private void notifyFailure() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
        }
    }


}
