/*
 * Sends this device's core spec to the account server when the repository reports that it has
 * changed, and records it as submitted once the post succeeds. executeUseCase hands off to the
 * base class's default environment, and reroutableRun holds the work. That method checks login,
 * asks the repository for a changed spec, then passes it with the device uuid and auth info to a
 * new account API client. The callback saves the same spec that the run stored in
 * generatedCoreDeviceSpec, so that field links the request to its outcome.
 */
package net.elbevio.younity.domain.use_case.devices;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class CheckForDeviceUpdateUseCase extends ReroutableAbstractUseCase
        implements CheckForDeviceUpdateUseCaseInterface
{
    /**
     * Set by reroutableRun before the post and read by the callback when the post finishes; null
     * when the repository reported no change.
     */
    protected CoreDeviceSpec generatedCoreDeviceSpec;

    private final AccountApiClientInterface.PostNewCoreDeviceDetailsCallback callback = new AccountApiClientInterface.PostNewCoreDeviceDetailsCallback() {
        @Override
        public void onRequestFinished(boolean success) {
            // On failure nothing is saved and nothing is logged or reported.
            if (success) {
                Logger.d(getClass().getName() + "#onRequestFinished", "Successfully posted new core device spec");
                accountRepository.saveSubmittedCoreDeviceSpec(CheckForDeviceUpdateUseCase.this.generatedCoreDeviceSpec);
            }
        }
    };

    @Inject
    public CheckForDeviceUpdateUseCase(MyDeviceAccountRepository accountRepository,
                                       ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        boolean deviceLoggedIn = accountRepository.isDeviceAccountLoggedIn();

        if (deviceLoggedIn) {
            // Null means no change was found, and then no request is made.
            generatedCoreDeviceSpec = accountRepository.getCoreDeviceSpecIfChanged();
            if (generatedCoreDeviceSpec != null) {
                Logger.d(getClass().getName() + "#reroutableRun", "About to submit new core device spec json: " + generatedCoreDeviceSpec.getJsonPayload());
                String thisDeviceUuid = accountRepository.getDeviceUuid();
                AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();
                AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
                accountApiClient.postNewCoreDeviceDetails(callback, generatedCoreDeviceSpec, thisDeviceUuid, authInfo);
            }
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        // This work includes a network post, so it is marked as not suited to the UI thread.
        return false;
    }

    @Override
    public void executeUseCase() {
        executeDefaultEnvironment();
    }
}
