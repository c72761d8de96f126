/*
 * Wraps Google Sign-In around a GoogleApiClient. It builds sign-in options that request an ID
 * token and the email, hands out the sign-in intent, and turns the result that comes back into a
 * SocialMediaLoginInfo delivered through GooglePlayLoginCallback. The activity constructor ties
 * the client to that activity and shows an error dialog when the connection fails. The no-arg
 * constructor builds an unmanaged client for the blocking methods logoutUser and
 * regrabLoginInformation, which connect the client themselves. For interactive login, the order
 * is: construct, start getSignInIntent, then pass the returned result to handleSignInResult.
 */
package net.elbevio.younity.presentation.model.social_media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.lang.ref.WeakReference;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.model.login.GooglePlusLoginInformation;
import net.elbevio.younity.presentation.model.SocialMediaLoginInfo;

/**
 * Usage:
 *
 *  1.  In the activity that offers Google sign-in, create an instance of this class (typically in
 *      onCreate) and keep it in a member variable:
 *
 *      googleLoginManager = new GoogleLoginManager(this,
 *          new GoogleLoginManager.GooglePlayLoginCallback() {
 *              @Override
 *              public void onGoogleLoginInfoRetrieved(SocialMediaLoginInfo loginInfo) {
 *                  // loginInfo is null if the login failed
 *              }
 *          }
 *      );
 *
 *  2.  In the activity's onActivityResult, forward the sign-in result:
 *
 *      if (requestCode == GoogleLoginManager.GOOGLE_SIGN_IN_REQUEST_CODE) {
 *          GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
 *          googleLoginManager.handleSignInResult(result);
 *      }
 *
 *  3.  To start the sign-in process:
 *
 *      Intent signInIntent = googleLoginManager.getSignInIntent();
 *      startActivityForResult(signInIntent, GoogleLoginManager.GOOGLE_SIGN_IN_REQUEST_CODE);
 */
public class GoogleLoginManager implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only by the activity constructor. With the no-arg constructor it stays null, and
     * handleSignInResult then skips the callback.
     */
    private GooglePlayLoginCallback callback;
    /**
     * Request code the activity passes to startActivityForResult and checks in onActivityResult so
     * the result is routed here.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 9001;
    private final GoogleSignInOptions gso;
    private final GoogleApiClient googleApiClient;
    /**
     * Weak so the manager does not keep the activity alive. It is null after the no-arg
     * constructor.
     */
    private WeakReference<FragmentActivity> attachedActivityReference;

    public interface GooglePlayLoginCallback {
        void onGoogleLoginInfoRetrieved(SocialMediaLoginInfo loginInfo);
    }

    public GoogleLoginManager(@NonNull FragmentActivity activity, @NonNull GooglePlayLoginCallback callback) {
        attachedActivityReference = new WeakReference<>(activity);
        this.callback = callback;
        // The ID token is requested so that getIdToken() on the account returns a token to pass
        // on. The email is requested so handleSignInResult can fill loginInfo.email.
        gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // enableAutoManage connects and disconnects the client along with the activity's lifecycle
        // and reports failed connections to onConnectionFailed on this object.
        googleApiClient = new GoogleApiClient
                .Builder(YounityApplication.getAppContext())
                .enableAutoManage(attachedActivityReference.get(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * No activity and no callback are set. The client is not auto-managed, so each method that
     * needs a connection opens it itself.
     */
    public GoogleLoginManager() {
        attachedActivityReference = null;

        gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Registers empty connection callbacks, so nothing runs on connect or on suspension.
        googleApiClient = new GoogleApiClient
                .Builder(YounityApplication.getAppContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int cause) {

                    }
                })
                .build();
    }

    public void logoutUser() {
        // A client that is connected or connecting clears the default account and reconnects, and
        // it stays connected afterwards.
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.clearDefaultAccountAndReconnect();
        } else if (googleApiClient != null) {
            // blockingConnect blocks the calling thread. After a successful connect the account is
            // cleared and the client disconnected, and after a failed connect nothing is cleared.
            ConnectionResult connectionResult = googleApiClient.blockingConnect();
            if (connectionResult.isSuccess()) {
                googleApiClient.clearDefaultAccountAndReconnect();
                googleApiClient.disconnect();
            }
        }
    }

    /**
     * Blocks twice, on connect and on silent sign-in, so it must run off the main thread. Returns
     * null when the connection or the silent sign-in fails.
     */
    public GooglePlusLoginInformation regrabLoginInformation() {
        // The finally block disconnects on every path, including the early returns and any
        // exception.
        try {
            ConnectionResult connectionResult = googleApiClient.blockingConnect();
            if (connectionResult.isSuccess()) {
                GoogleSignInResult result = Auth.GoogleSignInApi.silentSignIn(googleApiClient).await();
                GoogleSignInAccount acct = result.getSignInAccount();
                // A failed silent sign-in gives a null account, and null is then returned.
                if (acct == null) {
                    return null;
                }
                String accountId = acct.getId();
                String accessToken = acct.getIdToken();
                // The ID token is passed as the second argument, next to the Google account ID.
                return new GooglePlusLoginInformation(accountId, accessToken);
            } else {
                return null;
            }
        } finally {
            googleApiClient.disconnect();
        }
    }

    public Scope[] getScopeArray() {
       return gso != null ? gso.getScopeArray() : null;
    }

    /**
     * Pass this intent to startActivityForResult with GOOGLE_SIGN_IN_REQUEST_CODE.
     */
    public Intent getSignInIntent() {
        return Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    }

    /**
     * Success needs a non-null result, isSuccess() and a non-null account. Otherwise loginInfo
     * stays null and the callback receives null, which is how failure reaches the caller. On
     * success only email and loginInformation are filled, and firstName and lastName stay null.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        String resultStr;
        SocialMediaLoginInfo loginInfo = null;
        if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
            GoogleSignInAccount acct = result.getSignInAccount();
            loginInfo = new SocialMediaLoginInfo();
            loginInfo.email = acct.getEmail();
            String accountId = acct.getId();
            String accessToken = acct.getIdToken();
            loginInfo.loginInformation = new GooglePlusLoginInformation(accountId, accessToken);
        } else {
            // The default text covers a null result. When a result exists, its status string
            // replaces the default.
            resultStr = "GoogleSignInResult is null";
            if (result != null) {
                resultStr = result.getStatus().toString();
            }
            String message = "Google login result was unsuccessful, result: " + resultStr;
            String tag = this.getClass().getCanonicalName() + "#handleSignInResult";
            Logger.d(tag, message);
        }

        if (callback != null) {
            callback.onGoogleLoginInfoRetrieved(loginInfo);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        String message = "Google login failed: " + connectionResult.getErrorMessage();
        String tag = this.getClass().getCanonicalName() + "#onConnectionFailed";
        Logger.i(tag,message);
        Dialog failedConnectionAlert = createUnrecoverableErrorDialog();
        failedConnectionAlert.show();
    }

    /**
     * The dialog has only a message and a dismiss button. The button's listener is empty, and the
     * standard dialog button closes the dialog.
     */
    private Dialog createUnrecoverableErrorDialog() {
        return new AlertDialog.Builder(attachedActivityReference.get())
                .setMessage(R.string.google_services_error)
                .setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .create();
    }
}
