/*
 * Registers a new device account from email-based login details and stores what the server sends
 * back. Each execute variant first records the login details and a weakly held callback, then
 * hands off to the base class, which runs tryCatchRun to ask an account API client to create the
 * account. The server's reply arrives on newDeviceAccountCallback. On success, the account
 * repository is filled in one bundled update, an invite-link refresh is started and the caller
 * gets onSuccessContinue; an unverified email gives onSuccessEmailVerificationRequired instead.
 * The fields set during setup are shared with that reply handler, so an execute method must run
 * before any reply is handled.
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
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceSpec;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class CreateAccountUseCase extends AbstractUseCase implements CreateAccountUseCaseInterface {

    private MyDeviceAccountRepository accountRepository;
    private ApiClientBuilder apiClientBuilder;

    private DeviceSpec deviceSpec;

    private LoginInformation loginInformation;
    /**
     * Account id taken from loginInformation during setup; the success path stores it as the
     * account email.
     */
    private String loginEmail;

    /**
     * Held weakly so a pending request does not keep the caller reachable; if the caller has been
     * collected, notifications are silently dropped.
     */
    private WeakReference<CreateAccountUseCaseInterface.Callback> weakCallback;



    /**
     * One reusable reply handler per use case. It reads loginEmail, deviceSpec and weakCallback
     * when the reply comes in, so initExecParams must have set them first.
     */
    private final AccountApiClientInterface.NewDeviceAccountCallback newDeviceAccountCallback = new AccountApiClientInterface.NewDeviceAccountCallback(){

        @Override
        public void onCreateDeviceAccount(final RegistrationResponse registrationResponse) {
            // All writes for the new account go into a single Runnable handed to
            // bundleAccountRepositoryUpdates rather than being made one call at a time.
            Runnable bundledAccountRepoUpdates =  new Runnable() {
                @Override
                public void run() {
                    accountRepository.setEmail(loginEmail);
                    accountRepository.putTokenInfo(registrationResponse.tokenInfo, TokenType.ACCOUNT);
                    accountRepository.putDeviceUuid(registrationResponse.deviceUuid);
                    accountRepository.putAccountUuid(registrationResponse.accountIdentifier);
                    accountRepository.putExternalAccountUuid(registrationResponse.externalAccountIdentifier);
                    // User info is optional in the reply; when it is null the stored user info is
                    // left as it was.
                    if (registrationResponse.userInfo != null){
                        accountRepository.putUserInfo(registrationResponse.userInfo);
                    }
                    accountRepository.setDeviceAccountLoggedIn(true);
                    accountRepository.addLoginMethod(LoginMethod.YOUNITY);

                    //Save the Cognito details sent by the server, if any.
                    Cognito cognito = registrationResponse.cognito;
                    if (cognito != null){
                        accountRepository.setCognitoId(cognito.cognitoId);
                        accountRepository.setCognitoToken(cognito.cognitoToken);
                        accountRepository.setCognitoPoolId(cognito.cognitoPoolId);
                        accountRepository.setCognitoRegion(cognito.cognitoRegion);
                    }

                    //Prepare Cognito to use new Credentials and sync
                    CognitoSyncClientManager.getInstance().checkForUpdate();

                    // Stores the core part of the same deviceSpec that tryCatchRun sent with the
                    // request.
                    accountRepository.saveSubmittedCoreDeviceSpec(deviceSpec.extractCoreDeviceSpec());
                }
            };
            accountRepository.bundleAccountRepositoryUpdates(bundledAccountRepoUpdates);
            // The invite-link use case is built fresh and started only after the repository bundle
            // call has returned, and the caller is notified last.
            UpdateInviteLinkUseCase updateInviteLinkUseCase = new UpdateInviteLinkUseCase(accountRepository, apiClientBuilder);
            updateInviteLinkUseCase.executeUseCase();
            notifySuccess();
        }

        @Override
        public void onEmailNotVerified() {
            notifyEmailVerificationRequired();
        }
    };

    @Inject
    public CreateAccountUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder, DeviceSpec deviceSpec) {
        // All three dependencies are required; any null fails at construction with
        // IllegalArgumentException.
        if (accountRepository == null || deviceSpec == null || apiClientBuilder == null){
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.apiClientBuilder = apiClientBuilder;
        this.accountRepository = accountRepository;
        this.deviceSpec = deviceSpec;
    }

    @Override
    public void execute(Callback callback, LoginInformation loginInformation, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback, loginInformation);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, LoginInformation loginInformation) {
        initExecParams(callback, loginInformation);
        executeDefaultEnvironment();
    }

    @Override
    public void execute(Callback callback, LoginInformation loginInformation) {
        initExecParams(callback, loginInformation);
        executeTaskSameThread();
    }

    /**
     * Shared setup for the three execute variants. It rejects a null callback through the base
     * class, keeps the login details and email, and links both error handling and the API reply
     * handler to this use case. A null loginInformation throws NullPointerException at
     * getAccountId.
     */
    private void initExecParams(Callback callback, LoginInformation loginInformation){
        nullCheckCallback(callback);
        this.loginInformation = loginInformation;
        this.loginEmail = loginInformation.getAccountId();
        this.weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        newDeviceAccountCallback.setUpperLevelLinker(this);
    }


    /**
     * Runs under the base class's error handling. A new API client is built for each run, and the
     * outcome comes back only through newDeviceAccountCallback, not as a return value.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {
        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        accountApiClient.createDeviceAccount(newDeviceAccountCallback, loginInformation, deviceSpec);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Tells the base class this task, a network request followed by repository writes, is not
        // to run on the UI thread.
        return false;
    }

    /**
     * Looks up the caller once and, if it is still alive, posts onSuccessContinue through
     * postExecutionThread.
     */
    private void notifySuccess(){
        final CreateAccountUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null){
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessContinue();
                }
            });
        }
    }

    /**
     * Same pattern as notifySuccess, used when the server reports the email as not yet verified;
     * no account data is stored on this path.
     */
    private void notifyEmailVerificationRequired(){
        final CreateAccountUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null){
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessEmailVerificationRequired();
                }
            });
        }
    }
}
