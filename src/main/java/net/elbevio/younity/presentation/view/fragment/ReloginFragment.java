/*
 * A password-only re-login screen. A tap on the login button reads the password field, puts the
 * screen into busy mode and runs the login use case with a callback. That callback either opens
 * SettingsActivity as a fresh task or shows an error toast, and it clears busy mode in each case.
 * The unregister button hands control to LoginKickManager instead. The use case must be injected
 * in onCreate before any click can reach it, and the view fields exist only after onCreateView.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCaseInterface;
import net.elbevio.younity.error.MappedUseCaseError;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.SettingsActivity;
import net.elbevio.younity.presentation.view.component.ClearableEditText;

public class ReloginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned by the injector through the bridge component call in onCreate; it is null until
     * then.
     */
    @Inject
    LoginAccountToYounityUseCase loginAccountToYounityUseCase;
    private ProgressBar login_network_progress_bar;
    private Button login_login_button;
    private Button login_unregister_button;
    private ClearableEditText login_younity_password_et;
    private TextView app_version_txt;

    public static ReloginFragment newInstance() {
        return new ReloginFragment();
    }

    /**
     * The relogin screen takes no action when the update-service registrar becomes available.
     */
    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {

    }

    /**
     * Callback for the login use case; every branch clears busy mode so the button and field
     * become usable again.
     */
    private final LoginAccountToYounityUseCaseInterface.Callback loginYounityAccountCallback = new LoginAccountToYounityUseCaseInterface.Callback() {
        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
            // Toasts are skipped when the fragment is detached or its activity is finishing. Busy
            // mode is still reset below.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // UNKNOWN_USER is reported as a wrong password, since the account is already known
                // and only the password is entered here; any other mapped error gets the generic
                // message.
                if (younityException.getFlattenedException().getMappedUseCaseError() == MappedUseCaseError.UNKNOWN_USER) {
                    Toast.makeText(YounityApplication.getAppContext(), R.string.incorrect_password, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(YounityApplication.getAppContext(), R.string.generic_login_error, Toast.LENGTH_LONG).show();
                }
            }
            setScreenToNetworkBusyMode(false);

            // This returns false for every error the callback receives.
            return false;
        }

        @Override
        public void onSuccessContinue() {
            setScreenToNetworkBusyMode(false);
            proceedToMainNavigation();
        }

        @Override
        public void onSuccessEmailVerificationRequired() {
            setScreenToNetworkBusyMode(false);
            Logger.e(this.getClass().getName() + "#onSuccessEmailVerificationRequired", "Relogin request returned an email verification required and this should never happen. Defaulting to generic toast error.");
            Toast.makeText(YounityApplication.getAppContext(), R.string.generic_login_error, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens after super.onCreate and before the view exists, so
        // loginAccountToYounityUseCase is set before any click.
        YounityApplication.getBridgeComponent().injectFragment(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.frag_relogin, container, false);
        login_network_progress_bar = (ProgressBar) fragmentView.findViewById(R.id.login_network_progress_bar);
        login_login_button = (Button) fragmentView.findViewById(R.id.login_login_button);
        login_login_button.setOnClickListener(this);
        login_unregister_button = (Button) fragmentView.findViewById(R.id.login_unregister_button);
        login_unregister_button.setOnClickListener(this);
        login_younity_password_et = (ClearableEditText) fragmentView.findViewById(R.id.login_younity_password_et);
        app_version_txt = (TextView) fragmentView.findViewById(R.id.app_version_txt);

        // The version label shows the package versionName; if the package lookup fails, the label
        // is hidden but keeps its layout space (INVISIBLE, not GONE).
        try {
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            app_version_txt.setText(version);
            app_version_txt.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            app_version_txt.setVisibility(View.INVISIBLE);
        }
        return fragmentView;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_button:
                yLoginBtnClicked();
                break;
            case R.id.login_unregister_button:
                // Busy mode is set before the kick, and nothing here turns it off again; the
                // screen stays disabled while control passes to the login flow.
                setScreenToNetworkBusyMode(true);
                LoginKickManager.getInstance().kickToLoginScreen();
                break;
            default:
                break;
        }

    }

    public void yLoginBtnClicked() {
        // The text is sent as typed, with no trimming or empty check; an empty field submits an
        // empty password.
        String password = login_younity_password_et.getText().toString();
        setScreenToNetworkBusyMode(true);
        loginAccountToYounityUseCase.executeDefaultEnvironment(loginYounityAccountCallback, password);
    }

    /**
     * Each view is null-checked because the callback can fire before onCreateView or after the
     * views are gone. The unregister button is never disabled here.
     */
    public void setScreenToNetworkBusyMode(boolean networkBusyMode) {
        if (login_network_progress_bar != null) {
            login_network_progress_bar.setVisibility(networkBusyMode
                    ? View.VISIBLE : View.INVISIBLE);

        }

        if (login_login_button != null) {
            login_login_button.setEnabled(!networkBusyMode);

        }

        if (login_younity_password_et != null) {
            login_younity_password_et.setEnabled(!networkBusyMode);

        }
    }

    public void proceedToMainNavigation() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent mainNavigationActivityIntent = new Intent(activity, SettingsActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the current task, relogin included, so
            // Back cannot return to this screen; finish() also closes the hosting activity.
            mainNavigationActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainNavigationActivityIntent);
            activity.finish();
        }
    }
}
