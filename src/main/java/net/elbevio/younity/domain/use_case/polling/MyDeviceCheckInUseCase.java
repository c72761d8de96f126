/*
 * Checks this device in with the routing API and stores the response in the account repository;
 * when the account token has expired, it tries to sign in again without user input. tryCatchRun
 * requests routing info unless the caller already reports an expired token, and a
 * TokenExpiredException from that request sends the same run into the soft login path. Soft login
 * tries one method by priority: Google, then Facebook, then the app's own login, which opens a
 * blocking relogin screen. Routing info from either path reaches deviceRoutingInfoCallback, which
 * applies all account updates as one bundle and then notifies the caller.
 */
package net.elbevio.younity.domain.use_case.polling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.lang.ref.WeakReference;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.entity.serializable.Cognito;
import net.elbevio.younity.data.entity.serializable.RoutingInfoResponse;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.RoutingApiClientInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.login.FacebookLoginInformation;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.TokenExpiredException;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.presentation.model.social_media.GoogleLoginManager;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.view.activity.BlockingActivity;
import net.elbevio.younity.presentation.view.model.BlockingActionFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use case to get our device check in info. If the token has expired, a soft login is attempted
 * with one of the account's login methods.
 */
public class MyDeviceCheckInUseCase extends AbstractUseCase
        implements MyDeviceCheckInUseCaseInterface {

    // Mutable Instance State
    private boolean tokenExpired;
    /**
     * Held weakly so a pending check-in does not keep the caller alive; if the caller has been
     * collected, notifySuccess skips the notification.
     */
    private WeakReference<Callback> weakCallback;

    /**
     * Shared by the normal check-in and by attemptSoftLogin, so both paths store routing info the
     * same way and both end in notifySuccess.
     */
    private final
    RoutingApiClientInterface.GetDeviceRoutingInfoCallback deviceRoutingInfoCallback =
            new RoutingApiClientInterface.GetDeviceRoutingInfoCallback() {
                @Override
                public void onGetDeviceRoutingInfo(final RoutingInfoResponse routingInfo) {
                    // Create a runnable that we use accountRepository's bundling method to report our updates
                    Runnable bundledAccountRepoUpdates = new Runnable() {
                        @Override
                        public void run() {
                            // The check-in time is always stored; every other routing field is
                            // optional and applied only when present, so a missing field keeps the
                            // value already stored.
                            accountRepository.setLastCheckInTime(routingInfo.timeOfCheckIn);
                            Logger.d(getClass().getName()+"#onGetDeviceRoutingInfo", routingInfo.toString());
                            if(routingInfo.accountTokenInfo !=null) {
                                // Account and content token info are stored under separate
                                // TokenType keys, so either one can arrive without the other.
                                accountRepository.putTokenInfo(routingInfo.accountTokenInfo, TokenType.ACCOUNT);
                            }
                            if(routingInfo.accountFeatureSet != null) {
                                accountRepository.processFeatureSet(routingInfo.accountFeatureSet, false);
                            }
                            if(routingInfo.contentTokenInfo != null) {
                                accountRepository.putTokenInfo(routingInfo.contentTokenInfo, TokenType.CONTENT);
                            }
                            Cognito cognito = routingInfo.cognito;
                            // Each cognito field is applied only when non-empty, so a partial
                            // response keeps the stored values for the rest; checkForUpdate runs
                            // whenever the cognito object exists, even if every field was empty.
                            if(cognito != null) {
                                if(!TextUtils.isEmpty(cognito.cognitoId)) {
                                    accountRepository.setCognitoId(cognito.cognitoId);
                                }
                                if(!TextUtils.isEmpty(cognito.cognitoToken)) {
                                    accountRepository.setCognitoToken(cognito.cognitoToken);
                                }
                                if(!TextUtils.isEmpty(cognito.cognitoPoolId)) {
                                    accountRepository.setCognitoPoolId(cognito.cognitoPoolId);
                                }
                                if(!TextUtils.isEmpty(cognito.cognitoRegion)) {
                                    accountRepository.setCognitoRegion(cognito.cognitoRegion);
                                }
                                CognitoSyncClientManager.getInstance().checkForUpdate();
                            } else {
                                Logger.w(getClass().getName()+"#run","cognito object parsed with routing response was null");
                            }

                            // Success is reported from inside the bundle, after all the updates
                            // above have been applied.
                            notifySuccess();
                        }
                    };
                    // Provide the accountRepository with the bundled set of updates
                    accountRepository.bundleAccountRepositoryUpdates(bundledAccountRepoUpdates);
                }
            };

    // Lifecycle Instance State
    private final MyDeviceAccountRepository accountRepository;
    private final ApiClientBuilder apiClientBuilder;

    @Inject
    public MyDeviceCheckInUseCase(MyDeviceAccountRepository accountRepository,
                                  ApiClientBuilder apiClientBuilder) {
        // Both dependencies are used on every run, so null values are rejected at construction
        // rather than when a check-in starts.
        if(accountRepository==null || apiClientBuilder==null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.apiClientBuilder = apiClientBuilder;
        this.accountRepository = accountRepository;
    }

    @Override
    public void execute(Callback callback, ThreadExecEnvironment execEnvironment, boolean tokenExpired) {
        initExecParams(callback, tokenExpired);
        executeTaskDifferentThread(execEnvironment);
    }

    /**
     * Convenience method for default environment.
     */
    @Override
    public void executeDefaultEnvironment(Callback callback, boolean tokenExpired) {
        initExecParams(callback, tokenExpired);
        executeDefaultEnvironment();
    }

    /**
     * Convenience method for running execution on the same thread.
     */
    @Override
    public void execute(Callback callback, boolean tokenExpired) {
        initExecParams(callback, tokenExpired);
        executeTaskSameThread();
    }

    /**
     * Each public execute method goes through here, which wires up both the error-handling
     * callback and the routing callback before the task runs; notifySuccess depends on
     * weakCallback set here.
     */
    private void initExecParams(Callback callback, boolean tokenExpired) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        this.tokenExpired = tokenExpired;
        instantiateUpperLevelCallbackForErrorHandling(callback);
        deviceRoutingInfoCallback.setUpperLevelLinker(this);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        RoutingApiClientInterface routingApiClient = apiClientBuilder.createRoutingApiClient();
        // first attempt to do a checkin if the token has not yet expired.
        if(!tokenExpired) {
            AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();
            long lastCheckInTime = accountRepository.getLastCheckInTime();
            try {
                // A TokenExpiredException from this call is caught and becomes a soft login
                // attempt in the same run; any other GeneralYounityException propagates out of
                // tryCatchRun.
                routingApiClient.getDeviceRoutingInfo(deviceRoutingInfoCallback,
                        authInfo, lastCheckInTime);
            } catch (TokenExpiredException e) {
                // if the token expired, indicate such, allowing the soft login to be performed.
                tokenExpired = true;
            }
        }

        // Reached both when the caller passed tokenExpired = true, in which case no check-in was
        // attempted, and when the check-in above hit an expired token.
        if(tokenExpired) {
            Set<LoginMethod> loginMethodSet = accountRepository.getLoginMethods();
            // Only the first matching method is tried, in the order Google, Facebook, app login;
            // an account holding both Google and Facebook never uses Facebook here.
            if(loginMethodSet.contains(LoginMethod.GOOGLE)) {
                GoogleLoginManager googleLoginManager = new GoogleLoginManager();
                // A null result means no Google login information could be retrieved again, and
                // the user is sent to the login screen.
                LoginInformation loginInformation = googleLoginManager.regrabLoginInformation();
                if(loginInformation != null) {
                    attemptSoftLogin(loginInformation);
                } else {
                    Logger.e(getClass().getName()+"#tryCatchRun","Google login information came back null");
                    softLoginFailed();
                }
            } else if(loginMethodSet.contains(LoginMethod.FACEBOOK)) {
                // The rest of the Facebook path runs inside the SDK's initialization callback.
                FacebookSdk.sdkInitialize(YounityApplication.getAppContext(), new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
                        if(facebookAccessToken != null) {
                            final AccessToken finalFacebookAccessToken = facebookAccessToken;
                            // Asks the Graph API "me" endpoint for just the id field, then pairs
                            // that id with the current access token to build the login
                            // information.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    facebookAccessToken,
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            // A Graph error and a response without an id string
                                            // both end in softLoginFailed.
                                            if(response.getError()!=null) {
                                                Logger.e(getClass().getName()+"#onCompleted",
                                                        "Facebook graph response resulted in an exception: "+
                                                                response.getError().toString());
                                                softLoginFailed();
                                            } else {
                                                // Summon our parameters
                                                try {
                                                    // getString throws JSONException when id is absent
                                                    // or not convertible to a string; the catch below
                                                    // handles that case.
                                                    String id = object.getString("id");
                                                    String token = finalFacebookAccessToken.getToken();

                                                    LoginInformation loginInformation = new FacebookLoginInformation(id, token);
                                                    attemptSoftLogin(loginInformation);
                                                } catch (JSONException e) {
                                                    Logger.e(getClass().getName()+"#onCompleted", "Facebook response parsing failed: "+
                                                                    response.getRawResponse(),
                                                            e);
                                                    softLoginFailed();
                                                }
                                            }
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id");
                            request.setParameters(parameters);
                            // executeAndWait runs the request synchronously, so onCompleted has
                            // finished by the time this call returns.
                            request.executeAndWait();
                        } else {
                            Logger.e(getClass().getName()+"#onInitialized", "Facebook current access token came back null");
                            softLoginFailed();
                        }
                    }
                });
            } else if(loginMethodSet.contains(LoginMethod.YOUNITY)) {
                // For app-login accounts no stored credentials are reused; a blocking activity
                // asking for relogin is started, and neither notifySuccess nor softLoginFailed is
                // called on this branch.
                Intent i = new Intent(YounityApplication.getAppContext(), BlockingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_FROM_BACKGROUND);
                i.putExtra("net.elbevio.younity.presentation.view.activity.BlockingActivity.EXTRA_BLOCKING_ACTION",
                        BlockingActionFunction.RELOGIN_REQUIRED.name());
                YounityApplication.getAppContext().startActivity(i);
            } else {
                // Builds a slash-separated list for the log message; for example, {GOOGLE-less set
                // with one null entry} logs "null/", and an empty set logs "LoginMethodSet=" with
                // nothing after it.
                String loginMethods = "";
                for(LoginMethod loginMethod : loginMethodSet) {
                    loginMethods += (loginMethod == null ? "null" : loginMethod.name())+"/";
                }
                Logger.e(getClass().getName()+"#tryCatchRun", "Unable to matchup logins with an appropriate " +
                        "soft login method. LoginMethodSet="+loginMethods);
                softLoginFailed();
            }
        }
    }

    private void attemptSoftLogin(LoginInformation loginInformation) {
        // Uses the same routing callback as the normal check-in, so a successful soft login stores
        // the returned routing info and notifies the caller just like a check-in.
        RoutingApiClientInterface routingApiClient = apiClientBuilder.createRoutingApiClient();
        String thisDeviceUuid = accountRepository.getDeviceUuid();
        try {
            routingApiClient.attemptSoftLogin(deviceRoutingInfoCallback, loginInformation, thisDeviceUuid);
        } catch (GeneralYounityException e) {
            Logger.e(getClass().getName()+"#attemptSoftLogin", "Soft login failed", e);
            softLoginFailed();
        }
    }

    private void softLoginFailed() {

        // No caller callback is notified on this path; the user is redirected to the login screen
        // instead.
        LoginKickManager.getInstance().kickToLoginScreen();
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess() {
        final Callback callback = weakCallback.get();
        if(callback != null) {
            // onSuccessContinue is posted to postExecutionThread, so the caller receives it there
            // rather than on whatever thread applied the account updates.
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessContinue();
                }
            });
        }
    }
}
