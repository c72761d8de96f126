/*
 * Shows a developer settings screen. onCreateView wires an issue-report item, two paywall-override
 * toggles persisted in SettingsDataStore, a button that clears the resumable-playback dataset and
 * a button that logs an analytics debug event. Reporting an issue is a chain: showDialog opens
 * IssueDescriptionDialogFragment with this fragment as its target, onActivityResult receives the
 * description, and the injected send-ticket use case gathers the logs. getDebugLogsCallback then
 * opens an email chooser with the logs attached, or shows an error toast.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.AnalyticsHelper;
import net.elbevio.younity.analytics.event.FacebookAppEvent;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCaseInterface;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.component.GenericItemView;
import net.elbevio.younity.presentation.view.dialogs.IssueDescriptionDialogFragment;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

public class DeveloperDetailsFragment extends BaseFragment {

    /**
     * The same request code is used by showDialog's switch, the dialog's target link and
     * onActivityResult, which routes the dialog's result back here.
     */
    public static final int ISSUE_DESCRIPTION_DIALOG_FRAGMENT = 1;

    /**
     * Assigned by DeveloperDetailsFragment_MembersInjector when onCreate requests injection;
     * package-visible so the injector can write it.
     */
    @Inject
    SendTicketWithLogsUseCase sendTicketWithLogsUseCase;

    public static DeveloperDetailsFragment newInstance(Bundle arguments) {
        DeveloperDetailsFragment developerDetailsFragment = new DeveloperDetailsFragment();
        developerDetailsFragment.setArguments(arguments);

        return developerDetailsFragment;
    }

    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.frag_developer_details, container, false);

        // This item may be absent from the layout, so its text is set further down only after a
        // null check.
        GenericItemView api_url = (GenericItemView) fragmentView.findViewById(R.id.api_url);

        GenericItemView email_an_issue = (GenericItemView) fragmentView.findViewById(R.id.email_an_issue);
        email_an_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(ISSUE_DESCRIPTION_DIALOG_FRAGMENT);
            }
        });

        dev_settings_use_paywall_override_toggle = (ToggleButton) fragmentView.findViewById(R.id.dev_settings_use_paywall_override_toggle);
        dev_settings_paywall_override_layout = (LinearLayout) fragmentView.findViewById(R.id.dev_settings_paywall_override_layout);
        dev_settings_paywall_override_toggle = (ToggleButton) fragmentView.findViewById(R.id.dev_settings_paywall_override_toggle);

        // One store instance is captured by both toggle listeners, so all of their writes go
        // through the same object.
        final SettingsDataStore settingsDataStore = new SettingsDataStore(YounityApplication.getAppContext());
        // The initial state mirrors the stored use-override flag: the override layout is visible
        // only while that flag is on.
        if(settingsDataStore.getDebugUsePaywallOverride()){
            dev_settings_use_paywall_override_toggle.setChecked(true);
            dev_settings_paywall_override_layout.setVisibility(View.VISIBLE);
        } else {
            dev_settings_paywall_override_layout.setVisibility(View.GONE);
            dev_settings_use_paywall_override_toggle.setChecked(false);
        }
        // The listener is attached after setChecked above, so restoring the saved state does not
        // write it back to the store.
        dev_settings_use_paywall_override_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingsDataStore.setDebugUsePaywallOverride(isChecked);
                if(isChecked) {
                    dev_settings_paywall_override_layout.setVisibility(View.VISIBLE);
                } else {
                    dev_settings_paywall_override_layout.setVisibility(View.GONE);
                }
            }
        });
        // Same order as above: the saved value is applied before the listener exists, so only the
        // user's changes are persisted.
        dev_settings_paywall_override_toggle.setChecked(settingsDataStore.getDebugPaywallOverride());
        dev_settings_paywall_override_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingsDataStore.setDebugPaywallOverride(isChecked);
            }
        });

        dev_settings_resumable_playback_btn = (Button)  fragmentView.findViewById(R.id.dev_settings_resumable_playback_btn);
        dev_settings_resumable_playback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the dataset through the shared CognitoSyncClientManager instance; the
                // toast says this clears both the local and the remote copies.
                CognitoSyncClientManager.getInstance().clearDataset();
                Toast.makeText(DeveloperDetailsFragment.this.getContext(), "Local and remote resumable playback cleared.", Toast.LENGTH_SHORT).show();
            }
        });

        dev_settings_facebook_event_btn = (Button)  fragmentView.findViewById(R.id.dev_settings_facebook_event_btn);
        dev_settings_facebook_event_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookNotificationDebugEvent();
            }
        });


        if (api_url != null) {
            api_url.setInfoText("https://a7.vendor.example/acct/rs/");
        }

        return fragmentView;
    }

    /**
     * Removes any fragment tagged "dialog" in its own transaction, then adds the new
     * dialog in a second one, so only one "dialog" fragment remains.
     */
    void showDialog(int type) {
        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();

        // A new transaction is needed here because the first one has already been committed.
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        IssueDescriptionDialogFragment dialogFragment = null;
        switch (type) {
            case ISSUE_DESCRIPTION_DIALOG_FRAGMENT:
                dialogFragment = IssueDescriptionDialogFragment.newInstance();
                // The target fragment and request code are what bring the dialog's result back
                // through this fragment's onActivityResult.
                dialogFragment.setTargetFragment(this, ISSUE_DESCRIPTION_DIALOG_FRAGMENT);
                ft.add(dialogFragment, "dialog");
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state; if that state is later restored, the add can be lost.
                ft.commitAllowingStateLoss();
                break;
        }
    }


    //region DialogFragment Result
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Handles only ISSUE_DESCRIPTION_DIALOG_FRAGMENT with RESULT_OK; a cancel or any other
        // request code is ignored.
        switch (requestCode) {
            case ISSUE_DESCRIPTION_DIALOG_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // The description is read from an extra keyed by the dialog's full class path,
                    // then passed with true to the use case, which answers through
                    // getDebugLogsCallback.
                    String desc = data.getStringExtra("net.elbevio.younity.presentation.view.dialogs.IssueDescriptionDialogFragment.ISSUE_DESC");
                    sendTicketWithLogsUseCase.executeDefaultEnvironment( getDebugLogsCallback, desc, true);
                }
                break;
        }
    }

    /**
     * Results can arrive after the user has left the screen, so each UI action first checks that
     * the activity exists and is not finishing.
     */
    private final SendTicketWithLogsUseCaseInterface.Callback getDebugLogsCallback = new SendTicketWithLogsUseCaseInterface.Callback() {
        @Override
        public void onLogsReceived(Uri logPath, String desc) {
            // Builds an ACTION_SEND email that carries the log Uri as an attached stream and the
            // user's description as the body, then lets the user pick a mail app through a
            // chooser.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("vnd.android.cursor.dir/email");
                String to[] = {"support@vendor.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_STREAM, logPath);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, desc);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        }

        @Override
        public void onTicketSent() {

        }

        @Override
        public void onError() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getString(R.string.ticket_error_message), Toast.LENGTH_SHORT).show();
            }
        }
    };
    //endregion

    protected Button dev_settings_resumable_playback_btn;

    /**
     * Controls whether the debug paywall override applies; its checked state shows or hides
     * dev_settings_paywall_override_layout.
     */
    protected ToggleButton dev_settings_use_paywall_override_toggle;
    protected LinearLayout dev_settings_paywall_override_layout;
    /**
     * Holds the override value itself, saved through setDebugPaywallOverride on each user change.
     */
    protected ToggleButton dev_settings_paywall_override_toggle;

    protected Button dev_settings_facebook_event_btn;

    /**
     * Sets up analytics for debugging first, then logs the developer debug event.
     */
    private void facebookNotificationDebugEvent() {
        AnalyticsHelper.initFacebookForDebugPurposes();
        FacebookAppEvent.younityDeveloperDebugEvent();
    }
}
