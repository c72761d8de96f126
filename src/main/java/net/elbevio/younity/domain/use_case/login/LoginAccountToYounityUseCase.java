/*
 * Logs a device account in to Younity through the account API client. On success, the reply's
 * tokens, identifiers, optional user info and optional Cognito settings go into the account
 * repository as one bundled update; the invite link is then refreshed and onSuccessContinue is
 * posted to the caller. An unverified email posts onSuccessEmailVerificationRequired instead.
 * Every execute variant first runs initExecParams, which sets the login data and the weak callback
 * that tryCatchRun and the notifiers read. Each call overwrites these fields.
 */
package net.elbevio.younity.domain.use_case.login;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.entity.serializable.Cognito;
import net.elbevio.younity.data.entity.serializable.RegistrationResponse;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.domain.model.login.YounityLoginInformation;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceSpec;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class LoginAccountToYounityUseCase extends AbstractUseCase implements
        LoginAccountToYounityUseCaseInterface {

    private ApiClientBuilder apiClientBuilder;
    private MyDeviceAccountRepository accountRepository;
    private DeviceSpec deviceSpec;
    private String loginEmail;
    private LoginInformation loginInformation;
    /**
     * Held weakly so a pending login does not keep the caller alive; if the caller is collected,
     * results are dropped.
     */
    private WeakReference<Callback> weakCallback;


    /**
     * A single API callback instance is reused for every login run by this object; it reads
     * loginEmail and deviceSpec from the enclosing instance when the reply arrives.
     */
    private final AccountApiClientInterface.LoginDeviceAccountCallback loginDeviceAccountCallback = new
            AccountApiClientInterface.LoginDeviceAccountCallback() {

                @Override
                public void onEmailNotVerified() {
                    notifyEmailVerificationRequired();
                }

                @Override
                public void onLoginDeviceAccount(final RegistrationResponse registrationResponse) {
                    // The writes are wrapped in one Runnable and handed to
                    // bundleAccountRepositoryUpdates, which decides how and when they are applied,
                    // instead of being issued one by one.
                    Runnable bundledAccountRepoUpdates = new Runnable() {
                        @Override
                        public void run() {
                            accountRepository.setEmail(loginEmail);
                            accountRepository.putTokenInfo(registrationResponse.tokenInfo, TokenType
                                    .ACCOUNT);
                            accountRepository.putDeviceUuid(registrationResponse.deviceUuid);
                            accountRepository.putAccountUuid(registrationResponse
                                    .accountIdentifier);
                            accountRepository.putExternalAccountUuid(registrationResponse
                                    .externalAccountIdentifier);
                            // userInfo is optional in the reply; when it is absent, any stored
                            // user info is left as it was.
                            if (registrationResponse.userInfo != null) {
                                accountRepository.putUserInfo(registrationResponse.userInfo);
                            }
                            accountRepository.setDeviceAccountLoggedIn(true);
                            accountRepository.addLoginMethod(LoginMethod.YOUNITY);

                            Cognito cognito = registrationResponse.cognito;
                            // The Cognito block is optional; without it the stored Cognito id,
                            // token, pool and region stay unchanged.
                            if (cognito != null) {
                                accountRepository.setCognitoId(cognito.cognitoId);
                                accountRepository.setCognitoToken(cognito.cognitoToken);
                                accountRepository.setCognitoPoolId(cognito.cognitoPoolId);
                                accountRepository.setCognitoRegion(cognito.cognitoRegion);
                            }
                            // Runs whether or not Cognito data came back, after the Cognito values
                            // have been written.
                            CognitoSyncClientManager.getInstance().checkForUpdate();
                            // Records the core part of the device spec that was sent with this
                            // login.
                            accountRepository.saveSubmittedCoreDeviceSpec(deviceSpec
                                    .extractCoreDeviceSpec());
                        }
                    };
                    accountRepository.bundleAccountRepositoryUpdates(bundledAccountRepoUpdates);
                    // The invite link use case is built on the same repository and API client
                    // builder that this login used.
                    UpdateInviteLinkUseCase updateInviteLinkUseCase = new
                            UpdateInviteLinkUseCase(accountRepository, apiClientBuilder);
                    updateInviteLinkUseCase.executeUseCase();
                    notifySuccess();
                }
            };

    @Inject
    public LoginAccountToYounityUseCase(MyDeviceAccountRepository myDeviceAccountRepository,
                                        ApiClientBuilder apiClientBuilder, DeviceSpec deviceSpec) {
        // Rejects any missing dependency at construction with IllegalArgumentException.
        if (myDeviceAccountRepository == null || deviceSpec == null || apiClientBuilder == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }

        this.apiClientBuilder = apiClientBuilder;
        this.accountRepository = myDeviceAccountRepository;
        this.deviceSpec = deviceSpec;
    }


    /**
     * Runs the request on the given thread environment; the three entry points differ only in
     * where tryCatchRun runs.
     */
    @Override
    public void execute(Callback callback, LoginInformation loginInformation, ThreadExecEnvironment
            execEnvironment) {
        initExecParams(callback, loginInformation);
        executeTaskDifferentThread(execEnvironment);
    }

    @Override
    public void execute(Callback callback, LoginInformation loginInformation) {
        initExecParams(callback, loginInformation);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, LoginInformation loginInformation) {
        initExecParams(callback, loginInformation);
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String password) {
        String email = accountRepository.getEmail();
        LoginInformation loginInformation = new YounityLoginInformation(email, password);
        executeDefaultEnvironment(callback, loginInformation);
    }

    private void initExecParams(Callback callback, LoginInformation loginInformation) {
        // The callback is checked first; loginInformation is dereferenced on the next lines, so a
        // null value throws NullPointerException there. The callback is registered with the base
        // class and this use case is set as the API callback's upper-level linker before any
        // request is made.
        nullCheckCallback(callback);
        this.loginInformation = loginInformation;
        loginEmail = loginInformation.getAccountId();
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        loginDeviceAccountCallback.setUpperLevelLinker(this);

    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // A new API client is built on each run; the reply comes back through
        // loginDeviceAccountCallback.
        AccountApiClientInterface accountApiClient = apiClientBuilder
                .createAccountApiClient();
        accountApiClient.loginDeviceAccount(loginDeviceAccountCallback, loginInformation,
                deviceSpec);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }


    /**
     * If the weak reference has been cleared the result is silently dropped; otherwise the
     * callback runs on postExecutionThread from the base class.
     */
    private void notifySuccess() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessContinue();
                }
            });
        }
    }

    /**
     * Same delivery rules as notifySuccess, for a login the server refused because the email is
     * not yet verified.
     */
    private void notifyEmailVerificationRequired() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessEmailVerificationRequired();
                }
            });
        }
    }

}
