/*
 * Refreshes the cached invite link in the background without reporting anything to a caller.
 * executeUseCase starts the inherited executor. reroutableRun requests the link from the account
 * API only when an account UUID is stored, and the callback writes a non-empty answer to the
 * account repository. Failures are only logged.
 */
package net.elbevio.younity.domain.use_case.invite;

import android.text.TextUtils;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class UpdateInviteLinkUseCase extends ReroutableAbstractUseCase implements UpdateInviteLinkUseCaseInterface {

    @Inject
    public UpdateInviteLinkUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
    }

    private AccountApiClientInterface.GetInviteLinkCallback getInviteLinkCallback = new AccountApiClientInterface.GetInviteLinkCallback() {
        @Override
        public void onGetInviteUrlSuccess(String inviteUrl) {
            // An empty answer is ignored, so it never overwrites a link that is already cached.
            if (!TextUtils.isEmpty(inviteUrl)) {
                accountRepository.setUserInviteLink(inviteUrl);
            }
        }

        @Override
        public void onGetInviteUrlFailure(int errorStatusCode, int warningCode) {
            Logger.e(getClass().getCanonicalName() + "gonGetInviteUrlFailure", "Error Status Code: " + errorStatusCode + " :: Younity Code: " + warningCode);
        }
    };

    @Override
    public void reroutableRun() throws GeneralYounityException {
        // With no account UUID there is nothing to request, so the run ends silently.
        if (!TextUtils.isEmpty(accountRepository.getAccountUuid())) {

            AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
            AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();
            accountApiClient.getInviteLink(getInviteLinkCallback, accountRepository.getAccountUuid(), authInfo);

        }

    }

    @Override
    public void executeUseCase() {
        executeDefaultEnvironment();
    }

    @Override
    protected boolean suitableForUiThread() {
        // False, as in GetInviteLinkUseCase, marks the run as not meant for the UI thread.
        return false;
    }


}
