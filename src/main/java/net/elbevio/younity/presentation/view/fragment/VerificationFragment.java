/*
 * Screen shown when an account still needs its email address verified: the user can check
 * verification again, resend the verification email, or give up. onCreate injects the two use
 * cases and reads the YounityLoginInformation from the fragment arguments. onCreateView wires the
 * three buttons to onClick, and onClick hands that login information to a use case together with
 * one of two callbacks. Either callback can end in proceedToMainNavigation, which replaces the
 * task with SettingsActivity, and onPause closes the resend waiting dialog if it is showing.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.model.login.YounityLoginInformation;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCaseInterface;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCaseInterface;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.SettingsActivity;
import net.elbevio.younity.presentation.view.dialogs.GenericWaitingDialog;

public class VerificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * This classes dependencies
     */
    @Inject
    LoginAccountToYounityUseCase loginAccountToYounityUseCase;
    /**
     * Package-private like loginAccountToYounityUseCase, so VerificationFragment_MembersInjector
     * can assign it directly; both stay null until onCreate runs injection.
     */
    @Inject
    CreateAccountUseCase createAccountUseCase;

    // Buttons
    private Button verification_required_verify_button;
    private Button verification_required_resend_button;
    private Button verification_required_cancel_button;

    private GenericWaitingDialog resendingEmailDialog;
    /**
     * Read once in onCreate and passed unchanged to both use cases.
     */
    private YounityLoginInformation loginInformation;

    public VerificationFragment() {
        super();
    }

    /**
     * The arguments must carry a YounityLoginInformation under the key YOUNITY_LOGIN_INFO_KEY,
     * because onCreate reads it from there.
     */
    public static VerificationFragment newInstance(Bundle arguments) {
        VerificationFragment verificationFragment = new VerificationFragment();
        verificationFragment.setArguments(arguments);
        return verificationFragment;
    }

    /**
     * This screen does nothing with the update listener registrar.
     */
    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrarBinder) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any click, because onClick calls the injected use cases
        // directly.
        YounityApplication.getBridgeComponent().injectFragment(this);
        //read login Parcelable information from the arguments
        getArguments().setClassLoader(YounityLoginInformation.class.getClassLoader());
        loginInformation = getArguments().getParcelable("YOUNITY_LOGIN_INFO_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_verification_required, container, false);
        // Wire to UI elements buttons
        verification_required_cancel_button = (Button) fragmentView.findViewById(R.id.verification_required_cancel_button);
        verification_required_cancel_button.setOnClickListener(this);
        verification_required_resend_button = (Button) fragmentView.findViewById(R.id.verification_required_resend_button);
        verification_required_resend_button.setOnClickListener(this);
        verification_required_verify_button = (Button) fragmentView.findViewById(R.id.verification_required_verify_button);
        verification_required_verify_button.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_required_verify_button:
                //Verify email
                loginAccountToYounityUseCase.executeDefaultEnvironment(checkEmailVerifiedCallback, loginInformation);
                break;
            case R.id.verification_required_cancel_button:
                //Cancel verification
                getActivity().finish();
                break;
            case R.id.verification_required_resend_button:
                //resend email
                createAccountUseCase.executeDefaultEnvironment(resendEmailCallback, loginInformation);
                // The waiting dialog stays up until resendEmailCallback reports that verification
                // is still required, or until the fragment pauses.
                resendingEmailDialog = GenericWaitingDialog.newInstance(getActivity().getString(R.string.dialog_txt_resending),
                        false);
                if (!resendingEmailDialog.isAdded()) {
                    resendingEmailDialog.show(getFragmentManager().beginTransaction(),
                            null);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Resend verification email callback
     */
    private final CreateAccountUseCaseInterface.Callback resendEmailCallback = new CreateAccountUseCaseInterface.Callback() {
        // When no verification is required, this goes straight to navigation. That finishes the
        // activity, so onPause runs and closes the waiting dialog.
        @Override
        public void onSuccessContinue() {
            proceedToMainNavigation();
        }

        @Override
        public void onSuccessEmailVerificationRequired() {
            resendingEmailDialog.dismiss();
        }
    };

    /**
     * Verify Email callback
     */
    private final LoginAccountToYounityUseCaseInterface.Callback checkEmailVerifiedCallback = new LoginAccountToYounityUseCaseInterface.Callback() {

        @Override
        public void onSuccessContinue() {
            proceedToMainNavigation();
        }

        @Override
        public void onSuccessEmailVerificationRequired() {
            // The strings come from the application context, not the fragment's activity, which is
            // only passed as the target of showMessage.
            String title = YounityApplication.getAppContext().getString(R.string.dialog_title_info);
            String message = YounityApplication.getAppContext().getString(R.string.dialog_txt_email_verification_prompt);
            showMessage(title, message, VerificationFragment.this.getActivity());
        }

    };


    /**
     * Helper: Navigate to main activity
     */
    public void proceedToMainNavigation() {
        // A callback can arrive after the fragment has left its activity, when getActivity() is
        // null; in that case nothing happens.
        Activity activity = getActivity();
        if (activity != null) {
            Intent mainNavigationActivityIntent = new Intent(activity, SettingsActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
            // Back from SettingsActivity does not return to this screen.
            mainNavigationActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainNavigationActivityIntent);
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        // Only a dialog that is currently visible is dismissed; a null field means no resend was
        // ever requested.
        if (resendingEmailDialog != null && resendingEmailDialog.isVisible())
            resendingEmailDialog.dismiss();
        super.onPause();
    }
}
