/*
 * Runs the app's startup and sign-in screen. Once the activity exists, any pending database
 * migrations run behind a waiting dialog, and only then are the active login methods fetched: if
 * there are any, the user goes straight to SettingsActivity; if not, the cached Facebook session
 * is logged out and the intro animation plays. Sign-in has three paths. Facebook gets a token,
 * then a Graph profile request. Google sends a sign-in intent, whose result comes back through
 * onActivityResult and GoogleLoginManager. Email and password go to the login or create use cases.
 * Every network call is bracketed by setScreenToNetworkBusyMode, and loginInformation carries the
 * latest credentials into the verification screen.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.security.ProviderInstaller;

import java.util.Arrays;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.repository.db_helper.MigrationManager;
import net.elbevio.younity.domain.model.login.FacebookLoginInformation;
import net.elbevio.younity.domain.model.login.YounityLoginInformation;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCaseInterface;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCaseInterface;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCaseInterface;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCaseInterface;
import net.elbevio.younity.error.MappedUseCaseError;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.model.SocialMediaLoginInfo;
import net.elbevio.younity.presentation.model.social_media.GoogleLoginManager;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.SettingsActivity;
import net.elbevio.younity.presentation.view.activity.VerificationActivity;
import net.elbevio.younity.presentation.view.animation.SlideInOutHelper;
import net.elbevio.younity.presentation.view.animation.StartupAnimationHelper;
import net.elbevio.younity.presentation.view.component.ClearableEditText;
import net.elbevio.younity.presentation.view.dialogs.GenericWaitingDialog;
import net.elbevio.younity.presentation.view.dialogs.IncorrectPasswordDialogFragment;
import net.elbevio.younity.presentation.view.utils.LoginValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every account button except the Facebook LoginButton, and as
 * the callback target of GoogleLoginManager. onActivityResult first sorts results by request code
 * and then by result code.
 */
public class StartupFragment extends BaseFragment implements GoogleLoginManager.GooglePlayLoginCallback, View.OnClickListener {
    /**
     * Result codes that the incorrect-password dialog sends back to onActivityResult:
     * CREATE_ACCOUNT_OPTION re-presses the create button and RESET_PASSWORD_OPTION starts a
     * password reset for the typed email.
     */
    public static final int CREATE_ACCOUNT_OPTION = 100;
    public static final int RESET_PASSWORD_OPTION = 200;
    /**
     * Boolean argument read in onCreate and handed to StartupAnimationHelper; missing arguments or
     * a missing key both count as true.
     */
    public static final String INITIAL_STARTUP_ARG = "INITIAL_STARTUP";

    private LinearLayout younity_logo_layout;
    private LinearLayout login_button_layout;

    private FrameLayout login_option_frame;
    private LinearLayout login_younity_account_input_layout;
    private ProgressBar login_network_progress_bar;
    /**
     * The use cases are filled in by injectFragment in onCreate, which runs before
     * onActivityCreated issues the first use-case call.
     */
    @Inject      CreateAccountUseCase createAccountUseCase;
    @Inject      CreateAccountViaSocialMediaUseCase createAccountViaSocialMediaUseCase;
    @Inject      LoginAccountToYounityUseCase loginAccountToYounityUseCase;
    @Inject      GetActiveLoginMethodsUseCase getActiveLoginMethodsUseCase;
    @Inject      ResetPasswordUseCase resetPasswordUseCase;

    private LoginButton login_facebook_button;
    private SignInButton login_google_button;
    private Button login_younity_button;
    private Button login_cancel_button;
    private Button login_create_button;
    private Button login_login_button;
    private ClearableEditText login_younity_email_et;
    private ClearableEditText login_younity_password_et;
    private ClearableEditText login_younity_verify_password_et;
    private TextView app_version_txt;

    /**
     * Receives the activity results forwarded from the default branch of onActivityResult, which
     * is how LoginButton results reach the FacebookCallback registered in onCreateView.
     */
    protected CallbackManager callbackManager;
    /**
     * Starts as the cached token from onCreate and is replaced on each successful Facebook login;
     * facebookDetailsRequest reads it for both the Graph request and the stored token string.
     */
    protected AccessToken currentFacebookAccessToken;

    /**
     * Set just before each create or login call, and read later by the
     * onSuccessEmailVerificationRequired callbacks, so it always holds the credentials of the most
     * recent attempt.
     */
    private YounityLoginInformation loginInformation;

    private LoginValidator loginValidator;

    private GoogleLoginManager googleLoginManager;

    private boolean initialStartup;

    public static StartupFragment newInstance() {
        return new StartupFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: the injected use cases are used as early as
        // onActivityCreated.
        YounityApplication.getBridgeComponent().injectFragment(this);

        // The SDK is initialised before the CallbackManager is created and before the cached
        // access token is read.
        FacebookSdk.sdkInitialize(YounityApplication.getAppContext());
        callbackManager = CallbackManager.Factory.create();
        currentFacebookAccessToken = AccessToken.getCurrentAccessToken();
        loginValidator = new LoginValidator(getActivity());

        // With no arguments, or with arguments lacking the key, the result is true; only an
        // explicit false argument gives false.
        initialStartup = (getArguments() == null || getArguments().getBoolean(INITIAL_STARTUP_ARG, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_login, container, false);
        younity_logo_layout = (LinearLayout)fragmentView.findViewById(R.id.younity_logo_layout);
        login_button_layout = (LinearLayout)fragmentView.findViewById(R.id.login_button_layout);
        login_option_frame = (FrameLayout)fragmentView.findViewById(R.id.login_option_frame);
        login_younity_account_input_layout = (LinearLayout)fragmentView.findViewById(R.id.login_younity_account_input_layout);
        login_network_progress_bar = (ProgressBar)fragmentView.findViewById(R.id.login_network_progress_bar);
        login_facebook_button = (LoginButton) fragmentView.findViewById(R.id.login_facebook_button);

        login_google_button = (SignInButton) fragmentView.findViewById(R.id.login_google_button);
        login_google_button.setOnClickListener(this);

        login_younity_button = (Button) fragmentView.findViewById(R.id.login_younity_button);
        login_younity_button.setOnClickListener(this);
        login_cancel_button = (Button) fragmentView.findViewById(R.id.login_cancel_button);
        login_cancel_button.setOnClickListener(this);
        login_create_button = (Button) fragmentView.findViewById(R.id.login_create_button);
        login_create_button.setOnClickListener(this);
        login_login_button = (Button) fragmentView.findViewById(R.id.login_login_button);
        login_login_button.setOnClickListener(this);
        login_younity_email_et = (ClearableEditText) fragmentView.findViewById(R.id.login_younity_email_et);
        login_younity_password_et = (ClearableEditText) fragmentView.findViewById(R.id.login_younity_password_et);
        login_younity_verify_password_et = (ClearableEditText) fragmentView.findViewById(R.id.login_younity_verify_password_et);
        app_version_txt = (TextView) fragmentView.findViewById(R.id.app_version_txt);

        // Shows the package's versionName. If the package lookup fails, the text view is made
        // INVISIBLE, so it still keeps its layout space.
        try {
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0).versionName;
            app_version_txt.setText(version);
            app_version_txt.setVisibility(View.VISIBLE);
        }
        catch (PackageManager.NameNotFoundException e1) {
            app_version_txt.setVisibility(View.INVISIBLE);
        }

        // The manager is given this fragment as its callback, so sign-in results end in
        // onGoogleLoginInfoRetrieved; its scope array also configures the button style.
        googleLoginManager = new GoogleLoginManager(getActivity(), this);
        login_google_button.setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_LIGHT, googleLoginManager.getScopeArray());
        // Runs after setStyle so the padding tweak applies to the button's styled children.
        fixGoogleLoginBtnHack();

        // These permissions cover the email and name fields that facebookDetailsRequest later asks
        // the Graph API for.
        login_facebook_button.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Tying the button to this fragment sends the login result to this fragment's
        // onActivityResult, whose default branch passes it to callbackManager.
        login_facebook_button.setFragment(this);
        fixFacebookLoginBtnHack();

        // On success the new token is stored before the profile request, which reads it. Cancels
        // are ignored and errors are only logged, so the screen stays as it was.
        login_facebook_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                currentFacebookAccessToken = loginResult.getAccessToken();
                facebookDetailsRequest();
            }

            @Override
            public void onCancel() {
                // No action
            }

            @Override
            public void onError(FacebookException e) {
                Logger.e(getClass().getName() + "#onError", "Facebook exception encountered", e);
            }

        });

        return fragmentView;
    }

    /**
     * Finds the first TextView child of the Google button and gives it 20 px of right padding,
     * then stops. If there is no TextView child, nothing changes.
     */
    private void fixGoogleLoginBtnHack() {
        for (int i = 0; i < login_google_button.getChildCount(); i++) {
            View v = login_google_button.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView)v).setPadding(0, 0, 20, 0);
                break;
            }
        }
    }

    /**
     * Replaces the Facebook icon with a copy scaled by 1.45; for example, a 24 px intrinsic width
     * becomes (int)34.8 = 34 px. setBounds is needed because setCompoundDrawables draws with the
     * bounds already set on the drawable. The right padding is set to 0 and the other sides come
     * from dimension resources.
     */
    private void fixFacebookLoginBtnHack() {
        // Get the facebook button icon we will scale.
        final float fbIconScale = 1.45F;
        Drawable drawable = AppCompatResources.getDrawable(getActivity(),
                R.drawable.com_facebook_button_icon);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * fbIconScale),
                (int) (drawable.getIntrinsicHeight() * fbIconScale));
        login_facebook_button.setCompoundDrawables(drawable, null, null, null);

        // Set the textPadding between the fb icon and the text to a new pixel size
        login_facebook_button.setCompoundDrawablePadding(getResources().
                getDimensionPixelSize(R.dimen.fb_margin_override_textpadding));

        // Set the padding to something smaller so that the icon sits closer to the edge.
        login_facebook_button.setPadding(
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_top),
                0,
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_bottom));
    }

    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar){
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The login check runs only after migrations finish: inside onMigrationFinished when
        // migrations are pending, or right away when there is no manager or nothing is pending.
        MigrationManager migrationManager = YounityApplication.getMigrationManager();
        if(migrationManager != null && migrationManager.migrationsPending()){
            final GenericWaitingDialog waitingDialog = GenericWaitingDialog.newInstance(getString(R.string.dialog_migration), false);

            migrationManager.runMigrations(new MigrationManager.Callback() {
                @Override
                public void onMigrationStarted() {
                    // The dialog is added only while the activity is alive and only if it isn't
                    // already added, so it is never added twice. commitAllowingStateLoss keeps the
                    // commit from throwing if state was already saved.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if(waitingDialog != null && !waitingDialog.isAdded()){
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                            fragmentTransaction.add(waitingDialog, null);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onMigrationFinished() {
                    // The dialog is dismissed only if it is showing, but the login check runs
                    // either way.
                    if(waitingDialog != null && waitingDialog.isVisible()){
                        waitingDialog.dismissAllowingStateLoss();
                    }
                    getActiveLoginMethodsUseCase.executeDefaultEnvironment(checkUserLoggedInCallback);
                }
            });
        }
        else{
            getActiveLoginMethodsUseCase.executeDefaultEnvironment(checkUserLoggedInCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // The Facebook LoginButton has no case here because it handles its own clicks and reports
        // through callbackManager.
        switch (v.getId()) {
            case R.id.login_login_button:
                yLoginBtnClicked();
                break;
            case R.id.login_cancel_button:
                yCreateCancelBtnClicked();
                break;
            case R.id.login_create_button:
                yCreateBtnClicked();
                break;
            case R.id.login_google_button:
                // Any exception while starting the Google sign-in intent is logged and shown as a
                // toast instead of ending the flow.
                try {
                    startActivityForResult(googleLoginManager.getSignInIntent(), GoogleLoginManager.GOOGLE_SIGN_IN_REQUEST_CODE);
                }
                catch (Exception ex) {
                    Logger.e(getClass().getCanonicalName() + "#wrapStartActivityIntent", "Exception when doing startActivityForResult", ex);
                    Toast.makeText(getContext(), getString(R.string.paywall_google_play_error_operation_inprogress), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_younity_button:
                showHideYounityLoginView(true);
                break;
            default:
                break;
        }
    }


    /**
     * Steps back one level. From create mode, where the verify field is visible, it returns to
     * login mode. From login mode, it slides back to the button list and clears all three fields.
     * The email hint is reset in both cases.
     */
    public void yCreateCancelBtnClicked() {
        if(login_younity_verify_password_et.getVisibility() == View.VISIBLE) {
            updateLoginYounityAccountButtonVisibility(View.VISIBLE);
            updateVerifyYounityPasswordVisibility(View.GONE);
        }
        else {
            showHideYounityLoginView(false);
            login_younity_password_et.setText("");
            login_younity_verify_password_et.setText("");
            login_younity_email_et.setText("");
        }
        updateYounityAccountEmailHintText(getActivity().getString(R.string.email_title));
    }

    /**
     * Requests the user's id, first_name, last_name and email from the Graph "me" endpoint using
     * the current token. Only the id is required; the other fields are copied if present. Failures
     * are only logged, and busy mode is not touched here, because it is switched on only once the
     * info reaches onFacebookLoginInfoRetrieved.
     */
    private void facebookDetailsRequest() {
        GraphRequest request = GraphRequest.newMeRequest(
            currentFacebookAccessToken,
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                    if (graphResponse.getError() != null) {
                        Logger.e(getClass().getName() + "#onCompleted", "Facebook graph response resulted in an exception: " + graphResponse.getError().toString());
                    } else {
                        try {
                            SocialMediaLoginInfo socialMediaLoginInfo = new SocialMediaLoginInfo();
                            // getString throws JSONException when "id" is absent, which ends in
                            // the catch below and no account call is made.
                            socialMediaLoginInfo.loginInformation = new FacebookLoginInformation(jsonObject.getString("id"), currentFacebookAccessToken.getToken());
                            if (jsonObject.has("email")) {
                                socialMediaLoginInfo.email = jsonObject.getString("email");
                            }
                            if (jsonObject.has("first_name")) {
                                socialMediaLoginInfo.firstName = jsonObject.getString("first_name");
                            }
                            if (jsonObject.has("last_name")) {
                                socialMediaLoginInfo.lastName = jsonObject.getString("last_name");
                            }
                            onFacebookLoginInfoRetrieved(socialMediaLoginInfo);

                        } catch (JSONException e) {
                            Logger.e(getClass().getName() + "#onCompleted", "Facebook response parsing failed: " + graphResponse.getRawResponse(), e);
                        }
                    }
                }
            });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Works in two presses. The first press, with the verify field hidden, switches to create
     * mode: it changes the email hint, hides the login button and shows the verify field. The
     * second press validates all three fields and starts account creation. Only the first
     * validation message is shown.
     */
    public void yCreateBtnClicked() {
        String email = login_younity_email_et.getText().toString();
        String password = login_younity_password_et.getText().toString();
        String verifyPassword = login_younity_verify_password_et.getText().toString();

        if (login_younity_verify_password_et.getVisibility() == View.VISIBLE) {

            LoginValidator.EvaluationResult evaluationResult = loginValidator.validateCreateAccountCredentials(email, password,
                    verifyPassword);

            if (evaluationResult.validCredentials) {
                loginInformation = new YounityLoginInformation(email, password);
                setScreenToNetworkBusyMode(true);
                createAccountUseCase.executeDefaultEnvironment(createYounityAccountCallback, loginInformation);
            } else {
                showErrorMessage(evaluationResult.errorMessages.get(0));
            }
        }
        else {
            updateYounityAccountEmailHintText(getActivity().getString(R.string.email_verification_required));
            updateLoginYounityAccountButtonVisibility(View.INVISIBLE);
            updateVerifyYounityPasswordVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates email and password, then stores the credentials and starts the login call in busy
     * mode. Only the first validation message is shown.
     */
    public void yLoginBtnClicked() {
        String email = login_younity_email_et.getText().toString();
        String password = login_younity_password_et.getText().toString();

        LoginValidator.EvaluationResult evaluationResult = loginValidator.validateLoginAccountCredentials(email, password);

        if(evaluationResult.validCredentials) {
            setScreenToNetworkBusyMode(true);
            loginInformation = new YounityLoginInformation(email, password);
            loginAccountToYounityUseCase.executeDefaultEnvironment(loginYounityAccountCallback, loginInformation);
        }
        else {
            showErrorMessage(evaluationResult.errorMessages.get(0));
        }
    }

    /**
     * Shows the progress bar and disables every input while a call runs, and reverses this when it
     * ends. Each view is null-checked, so calling this before onCreateView has bound the views
     * does nothing to them.
     */
    public void setScreenToNetworkBusyMode(boolean networkBusy) {
        if (login_network_progress_bar != null) {
            login_network_progress_bar.setVisibility(networkBusy ? View.VISIBLE : View.INVISIBLE);
        }

        if (login_facebook_button != null) {
            login_facebook_button.setEnabled(!networkBusy);
        }

        if (login_google_button != null) {
            login_google_button.setEnabled(!networkBusy);
        }

        if (login_younity_button != null) {
            login_younity_button.setEnabled(!networkBusy);
        }

        if (login_cancel_button != null) {
            login_cancel_button.setEnabled(!networkBusy);
        }

        if (login_create_button != null) {
            login_create_button.setEnabled(!networkBusy);
        }

        if (login_login_button != null) {
            login_login_button.setEnabled(!networkBusy);
        }

        if (login_younity_email_et != null) {
            login_younity_email_et.setEnabled(!networkBusy);
        }

        if (login_younity_password_et != null) {
            login_younity_password_et.setEnabled(!networkBusy);
        }

        if (login_younity_verify_password_et != null) {
            login_younity_verify_password_et.setEnabled(!networkBusy);
        }
    }

    public void updateLoginYounityAccountButtonVisibility(int visibility) {
        login_login_button.setVisibility(visibility);
    }

    /**
     * When the verify field is shown, the password field's keyboard action becomes NEXT, moving
     * focus on to it. For GONE, INVISIBLE or any other value it becomes DONE.
     */
    public void updateVerifyYounityPasswordVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                login_younity_password_et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case View.GONE:
            default:
                login_younity_password_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
        login_younity_verify_password_et.setVisibility(visibility);
    }

    public void updateYounityAccountEmailHintText(String message) {
        login_younity_email_et.setHint(message);
    }

    /**
     * The two directions swap both the helper's flag and the order of the two layouts passed to
     * it.
     */
    public void showHideYounityLoginView(boolean showYounityLogin) {
        if (showYounityLogin) {
            SlideInOutHelper slideInOutHelper = new SlideInOutHelper(true,
                    login_younity_account_input_layout, login_button_layout);
            slideInOutHelper.startAnimation();
        }
        else {
            SlideInOutHelper slideInOutHelper = new SlideInOutHelper(false,
                    login_button_layout, login_younity_account_input_layout);
            slideInOutHelper.startAnimation();
        }
    }

    /**
     * Clears busy mode on every path. Success goes to main navigation, or to verification with
     * loginInformation. An UNKNOWN_USER error while the activity is alive opens the
     * incorrect-password dialog and returns false. Every other error returns true.
     */
    private final LoginAccountToYounityUseCaseInterface.Callback loginYounityAccountCallback = new LoginAccountToYounityUseCaseInterface.Callback() {
        @Override
        public void onSuccessContinue() {
            setScreenToNetworkBusyMode(false);
            proceedToMainNavigation();
        }

        @Override
        public void onSuccessEmailVerificationRequired() {
            setScreenToNetworkBusyMode(false);
            proceedToVerificationActivity(loginInformation);
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            boolean propagateError = false;
            if (getActivity() != null && !getActivity().isFinishing()
                    && younityException.getFlattenedException().getMappedUseCaseError() == MappedUseCaseError.UNKNOWN_USER) {
                // The dialog reports the chosen option back through onActivityResult of its target fragment.
                IncorrectPasswordDialogFragment incorrectPasswordDialogFragment = IncorrectPasswordDialogFragment.newInstance();
                // Request code 0 is never the Google sign-in code, so the dialog's result reaches
                // the result-code switch in onActivityResult.
                incorrectPasswordDialogFragment.setTargetFragment(StartupFragment.this, 0);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(incorrectPasswordDialogFragment, "dialog");
                fragmentTransaction.commitAllowingStateLoss();
                setScreenToNetworkBusyMode(false);
            } else {
                setScreenToNetworkBusyMode(false);
                propagateError = true;
            }

            return propagateError;
        }
    };

    /**
     * Same success handling as the login callback. Every error clears busy mode and returns true,
     * with no special case.
     */
    private final CreateAccountUseCaseInterface.Callback createYounityAccountCallback = new CreateAccountUseCaseInterface.Callback() {
        @Override
        public void onSuccessContinue() {
            setScreenToNetworkBusyMode(false);
            proceedToMainNavigation();
        }

        @Override
        public void onSuccessEmailVerificationRequired() {
            setScreenToNetworkBusyMode(false);
            proceedToVerificationActivity(loginInformation);
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            setScreenToNetworkBusyMode(false);
            return true;
        }
    };

    /**
     * Passes the credentials under the "YOUNITY_LOGIN_INFO_KEY" extra. Does nothing if the
     * fragment is no longer attached.
     */
    public void proceedToVerificationActivity(YounityLoginInformation loginInformation) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent verificationActivityIntent = new Intent(activity, VerificationActivity.class);
            verificationActivityIntent.putExtra("YOUNITY_LOGIN_INFO_KEY", loginInformation);
            startActivity(verificationActivityIntent);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK, followed by finish(), removes this screen from the back
     * stack, so Back can't return to login.
     */
    public void proceedToMainNavigation() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent mainNavigationActivityIntent = new Intent(activity, SettingsActivity.class);
            mainNavigationActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainNavigationActivityIntent);
            activity.finish();
        }
    }

    /**
     * Uses whatever text is in the email field, without validating it first.
     */
    public void resetPassword() {
        String email = login_younity_email_et.getText().toString();
        resetPasswordUseCase.executeDefaultEnvironment(resetPasswordCallback, email);
    }

    /**
     * Both messages format the email field's text as it reads when the callback runs. The
     * no-account error is handled here with a toast and returns false; other errors, or a
     * finishing activity, return true.
     */
    private final ResetPasswordUseCaseInterface.Callback resetPasswordCallback = new  ResetPasswordUseCaseInterface.Callback() {
        @Override
        public void onPasswordResetCompleted() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                String successMessage = getString(R.string.password_reset_confirmation);
                ToastNotificationManager.getInstance().showMessage(String.format(successMessage, login_younity_email_et.getText()));
            }
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            boolean propagateError = false;
            if (getActivity() != null && !getActivity().isFinishing()
                    && younityException.getFlattenedException().getMappedUseCaseError() == MappedUseCaseError.NO_ACCOUNT_WITH_THIS_EMAIL_EXISTS) {
                String failureMessage = getString(R.string.no_account_for_email);
                ToastNotificationManager.getInstance().showMessage(String.format(failureMessage, login_younity_email_et.getText()));
            } else {
                propagateError = true;
            }

            return propagateError;
        }
    };

    /**
     * Any active login method sends the user to main navigation. With none, the Facebook SDK is
     * re-initialised, any cached Facebook session is logged out, and the intro animation starts.
     */
    private final GetActiveLoginMethodsUseCaseInterface.Callback checkUserLoggedInCallback = new GetActiveLoginMethodsUseCaseInterface.Callback() {
        @Override
        public void onGetActiveLoginMethods(Set<LoginMethod> activeLoginMethods) {
            if (activeLoginMethods.size() > 0) {
                //If user is logged into at least one account proceed to main navigation
                proceedToMainNavigation();
            } else {
                //Reset the Facebook SDK and log out of any cached Facebook session.
                FacebookSdk.sdkInitialize(YounityApplication.getAppContext());
                LoginManager.getInstance().logOut();
                startIntroAnimation();
                if (YounityApplication.showGooglePlayServicesNeedsRepairDialog) {
                    // Shown at most once for each time the application flag is set, because the
                    // flag is cleared right after.
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(getActivity(), YounityApplication.googlePlayServicesError, 300);
                    YounityApplication.showGooglePlayServicesNeedsRepairDialog = false;
                }
            }
        }
    };

    /**
     * The Google sign-in request code is checked first. Its result turns busy mode on and goes to
     * GoogleLoginManager, which answers through onGoogleLoginInfoRetrieved. Every other result is
     * sorted by result code: the two dialog options return early and skip the debug log, 300 runs
     * the provider installer, and anything else goes to the Facebook callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == GoogleLoginManager.GOOGLE_SIGN_IN_REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            setScreenToNetworkBusyMode(true);
            googleLoginManager.handleSignInResult(result);
        }
        else {

            switch (resultCode) {
                case CREATE_ACCOUNT_OPTION:
                    // performClick goes through onClick to yCreateBtnClicked. If the verify field
                    // is hidden, that press only switches to create mode.
                    login_create_button.performClick();
                    return;
                case RESET_PASSWORD_OPTION:
                    resetPassword();
                    return;
                case 300:
                    try {
                        // Both Play services failures are logged only, and the flow goes on.
                        ProviderInstaller.installIfNeeded(YounityApplication.getAppContext());
                    } catch (GooglePlayServicesRepairableException e) {
                        Logger.e(getClass().getName() + "#onActivityResult", "Google play services experienced a repairable expection and provider installer will therefore not work.", e);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        Logger.e(getClass().getName() + "#onActivityResult", "Google play services was not available and provider installer will therefore not work.", e);
                    }
                    break;
                default:
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                    break;
            }
            Logger.d(getClass().getCanonicalName() + "#onActivityResult", "Request code, result code(" + requestCode + ", " + resultCode + ")");

        }
    }

    /**
     * Busy mode stays on until createSocialMediaAccountCallback ends. This callback is shared with
     * the Google path.
     */
    public void onFacebookLoginInfoRetrieved(SocialMediaLoginInfo loginInfo) {
        setScreenToNetworkBusyMode(true);
        createAccountViaSocialMediaUseCase.executeDefaultEnvironment(createSocialMediaAccountCallback, loginInfo);
    }

    /**
     * Success goes straight to main navigation. Every error clears busy mode and returns true.
     */
    private final CreateAccountViaSocialMediaUseCaseInterface.Callback createSocialMediaAccountCallback = new CreateAccountViaSocialMediaUseCaseInterface.Callback() {
        @Override
        public void onSuccessContinue() {
            setScreenToNetworkBusyMode(false);
            proceedToMainNavigation();
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            setScreenToNetworkBusyMode(false);
            return true;
        }
    };

    /**
     * Busy mode was turned on in onActivityResult. A null result turns it off with an error toast;
     * otherwise it stays on until createSocialMediaAccountCallback answers.
     */
    @Override
    public void onGoogleLoginInfoRetrieved(SocialMediaLoginInfo loginInfo) {
        if(loginInfo == null) {
            Logger.d(getClass().getCanonicalName() + "#onGoogleLoginInfoRetrieved", "SocialMediaLoginInfo is null");
            ToastNotificationManager.getInstance().showMessage(getString(R.string.error_google_login_failed));
            setScreenToNetworkBusyMode(false);
        } else {
            createAccountViaSocialMediaUseCase.executeDefaultEnvironment(createSocialMediaAccountCallback, loginInfo);
        }
    }

    private void startIntroAnimation() {
        // initialStartup is passed so the helper knows whether this is the initial startup.
        StartupAnimationHelper startupAnimationHelper = new StartupAnimationHelper(younity_logo_layout, login_option_frame, initialStartup);
        startupAnimationHelper.startAnimation();
    }
}
