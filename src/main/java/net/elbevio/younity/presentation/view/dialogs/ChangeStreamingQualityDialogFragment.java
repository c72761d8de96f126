/*
 * Shows a smart streaming switch. When the feature is unlocked, the switch writes its state to
 * SettingsDataStore; when it is locked, turning it on sends the user to a paywall screen. The
 * unlocked flag arrives through the newInstance arguments. onCreateDialog reads the stored setting
 * and registers this fragment as the switch's listener, and onCheckedChanged then chooses between
 * saving and opening the paywall.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.activity.PaywallTriggerActivity;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class ChangeStreamingQualityDialogFragment
        extends DialogFragment implements CompoundButton.OnCheckedChangeListener {


    public static final String SMART_STREAMING_ENABLED_BUNDLE_KEY = "SMART_STREAMING_ENABLED";
    AlertDialog alertDialog;
    Switch music_quality_sw;

    /**
     * Read from the arguments in onCreateDialog and checked on every switch change.
     */
    protected boolean smartStreamingEnabled;
    SettingsDataStore settingsDataStore;

    public static ChangeStreamingQualityDialogFragment newInstance(boolean smartStreamingEnabled) {
        ChangeStreamingQualityDialogFragment f = new ChangeStreamingQualityDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(SMART_STREAMING_ENABLED_BUNDLE_KEY, smartStreamingEnabled);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        settingsDataStore = new SettingsDataStore(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialogfrag_change_music_quality, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(StringUtils.fromHtmlCompat(getString(R.string.smart_streaming_setting_info)));
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        smartStreamingEnabled = getArguments().getBoolean(SMART_STREAMING_ENABLED_BUNDLE_KEY);
        music_quality_sw = (Switch) view.findViewById(R.id.music_quality_sw);
        // The switch starts checked only when both the saved setting and the unlocked flag are
        // true, so a saved true still shows as off while locked. The listener is attached after
        // this line, so the initial value is not written back.
        music_quality_sw.setChecked(settingsDataStore.getSmartStreamingSetting() && smartStreamingEnabled);
        music_quality_sw.setOnCheckedChangeListener(this);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNeutralButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
        return alertDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on while locked resets it to off and opens the paywall with the
        // SMARTSTREAMING trigger type. The reset calls this method again with isChecked false.
        // Neither branch matches then, so nothing is saved and nothing is opened twice.
        if(isChecked && !smartStreamingEnabled){
            music_quality_sw.setChecked(false);
            Intent paywallIntent = new Intent(getActivity(), PaywallTriggerActivity.class);
            paywallIntent.putExtra("net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity.TRIGGER_TYPE", PaywallTriggerType.SMARTSTREAMING.name());
            getActivity().startActivity(paywallIntent);
        }else if(smartStreamingEnabled){
            settingsDataStore.setSmartStreamingSetting(isChecked);
        }
    }
}
