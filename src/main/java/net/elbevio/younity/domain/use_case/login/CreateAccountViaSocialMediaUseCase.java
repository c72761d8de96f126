/*
 * Registers a new device account from a social media sign-in and stores the server's reply
 * together with the email and names the sign-in supplied. The flow matches the email-based
 * creation: an execute variant saves the login info and a weak callback, tryCatchRun sends
 * socialMediaLoginInfo.loginInformation to the account API client, and newDeviceAccountCallback
 * applies a bundled repository update, starts an invite-link refresh and reports
 * onSuccessContinue. The login method recorded is chosen from the credential type named in the
 * login details. An email-not-verified reply is logged and handed to the base class as an internal
 * error rather than given its own callback.
 */
package net.elbevio.younity.domain.use_case.login;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.entity.serializable.Cognito;
import net.elbevio.younity.data.entity.serializable.CredentialType;
import net.elbevio.younity.data.entity.serializable.RegistrationResponse;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceSpec;
import net.elbevio.younity.presentation.model.SocialMediaLoginInfo;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class CreateAccountViaSocialMediaUseCase extends AbstractUseCase implements CreateAccountViaSocialMediaUseCaseInterface {

    private MyDeviceAccountRepository accountRepository;
    private ApiClientBuilder apiClientBuilder;

    private DeviceSpec deviceSpec;

    /**
     * Set during setup and read both by tryCatchRun and by the success handler, which takes the
     * credential type, email and names from it.
     */
    private SocialMediaLoginInfo socialMediaLoginInfo;

    /**
     * Weak so a pending request does not keep the caller reachable; a collected caller gets no
     * success notice.
     */
    private WeakReference<CreateAccountViaSocialMediaUseCaseInterface.Callback> weakCallback;



    /**
     * Reads socialMediaLoginInfo, deviceSpec and weakCallback when the reply arrives, so an
     * execute method must have set them first.
     */
    private final AccountApiClientInterface.NewDeviceAccountCallback newDeviceAccountCallback = new AccountApiClientInterface.NewDeviceAccountCallback(){

        @Override
        public void onCreateDeviceAccount(final RegistrationResponse registrationResponse) {
            Runnable bundledAccountRepoUpdates =  new Runnable() {
                @Override
                public void run() {
                    // Unlike the email flow there is no setEmail call; the email is passed to
                    // putSocialMediaDerivedDetails further down.
                    accountRepository.putTokenInfo(registrationResponse.tokenInfo, TokenType.ACCOUNT);
                    accountRepository.putDeviceUuid(registrationResponse.deviceUuid);
                    accountRepository.putAccountUuid(registrationResponse.accountIdentifier);
                    accountRepository.putExternalAccountUuid(registrationResponse.externalAccountIdentifier);
                    if (registrationResponse.userInfo != null){
                        accountRepository.putUserInfo(registrationResponse.userInfo);
                    }
                    accountRepository.setDeviceAccountLoggedIn(true);

                    // The account enumeration string must exactly match a CredentialType constant
                    // name. For example, "GOOGLE" leads to LoginMethod.GOOGLE below, while an
                    // unmatched string makes valueOf throw IllegalArgumentException and a null one
                    // throws NullPointerException, both inside the bundled Runnable.
                    CredentialType credentialType = CredentialType.valueOf(socialMediaLoginInfo.loginInformation.getAccountEnumeration());
                    switch (credentialType){
                        case FACEBOOK:
                            accountRepository.addLoginMethod(LoginMethod.FACEBOOK);
                            break;
                        case GOOGLE:
                            accountRepository.addLoginMethod(LoginMethod.GOOGLE);
                            break;
                        // Every other CredentialType constant is recorded as a YOUNITY login.
                        default:
                            accountRepository.addLoginMethod(LoginMethod.YOUNITY);
                    }

                    // Email, first and last name from the sign-in are passed through unchanged.
                    accountRepository.putSocialMediaDerivedDetails(socialMediaLoginInfo.email, socialMediaLoginInfo.firstName, socialMediaLoginInfo.lastName);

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

                    accountRepository.saveSubmittedCoreDeviceSpec(deviceSpec.extractCoreDeviceSpec());
                }
            };
            // Hands all the writes above to the repository as one bundle; the invite-link refresh
            // and the success notice follow only after this call returns.
            accountRepository.bundleAccountRepositoryUpdates(bundledAccountRepoUpdates);
            UpdateInviteLinkUseCase updateInviteLinkUseCase = new UpdateInviteLinkUseCase(accountRepository, apiClientBuilder);
            updateInviteLinkUseCase.executeUseCase();
            notifySuccess();
        }

        @Override
        public void onEmailNotVerified() {
            // The reply is logged, then handed to the base class's internal-error translation; no
            // success callback is posted on this path.
            Logger.e(getClass().getName() + "#onEmailNotVerified", "This response should NEVER come back from a social media login use case.");
            translateNonExceptionInternalError();
        }
    };

    @Inject
    public CreateAccountViaSocialMediaUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder, DeviceSpec deviceSpec) {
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
    public void execute(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo, ThreadExecEnvironment threadExecEnvironment) {
        initExecParams(callback, socialMediaLoginInfo);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void execute(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo) {
        initExecParams(callback, socialMediaLoginInfo);
        executeTaskSameThread();
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo) {
        initExecParams(callback, socialMediaLoginInfo);
        executeDefaultEnvironment();
    }

    /**
     * Shared setup for the three execute variants. Nothing is read from the login info here, so a
     * null socialMediaLoginInfo only fails later, in tryCatchRun.
     */
    private void initExecParams(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo){
        nullCheckCallback(callback);
        this.socialMediaLoginInfo = socialMediaLoginInfo;
        this.weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        newDeviceAccountCallback.setUpperLevelLinker(this);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        accountApiClient.createDeviceAccount(newDeviceAccountCallback, socialMediaLoginInfo.loginInformation, deviceSpec);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Tells the base class this network-plus-storage task is not to run on the UI thread.
        return false;
    }

    /**
     * The only notifier in this class, because this callback type has no email-verification
     * outcome.
     */
    private void notifySuccess(){
        final CreateAccountViaSocialMediaUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null){
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessContinue();
                }
            });
        }
    }

}
