/*
 * Base for the app's fragments, providing alert-dialog helpers, a listener for a local broadcast
 * that reports no desktop clients, and a helper that opens the paywall screen. The receiver is
 * registered in onResume and removed in onPause, so the missing-content dialog only appears while
 * the fragment is resumed, and the most recent alert is dismissed in onDestroy.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.presentation.view.activity.PaywallTriggerActivity;
import net.elbevio.younity.presentation.view.dialogs.MissingContentDialogFragment;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.UiUtil;

/**
 * This Fragment is used as the base implementation for all Fragments.
 */
public abstract class BaseFragment extends RequiredYounityFragment {

    public static final int LAUNCHER_INTENT_REQUEST_CODE = 123;
    /**
     * Last dialog shown by showMessage; each call overwrites it, so onDestroy dismisses only this
     * one.
     */
    AlertDialog alertDialog;

    /**
     * Cancelable event callbacks registered by this Fragment.
     */
    protected List<Event.CancelableEventCallback> returningEventCallbacks = new LinkedList<Event.CancelableEventCallback>();

    /**
     * Any broadcast matching the filter registered in onResume shows the missing-content dialog;
     * the intent's contents are not read.
     */
    private final BroadcastReceiver noDesktopClientsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMissingContentDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override needsOptionMenu to turn the options menu off.
        setHasOptionsMenu(needsOptionMenu());


        UiUtil.calculateImageSizes(getActivity());
    }

    protected boolean needsOptionMenu() {
        return true;
    }

    public void showErrorMessage(String message) {
        showMessage(getString(R.string.error_title), message, getActivity());
    }

    public void showErrorMessage(int resId) {
        showMessage(getString(R.string.error_title), getString(resId), getActivity());
    }


    public void showMessage(String title, String message, Activity activity) {
        // No dialog is shown when the activity is null or finishing, so a message that arrives
        // after the fragment has detached, or while the activity is closing, is dropped.
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);

            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* Register receiver for no desktop clients found intent */
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        IntentFilter noDesktopClientsIntentFilter = new IntentFilter("NO_DESKTOP_CLIENTS_INTENT_FILTER_ARG");
        localBroadcastManager.registerReceiver(noDesktopClientsBroadcastReceiver, noDesktopClientsIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        /* Unregister receiver for no desktop clients found intent */
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(noDesktopClientsBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /* Handles display of missing content warning to user if no desktop clients are found */
    public void showMissingContentDialog(){
        MissingContentDialogFragment newFragment = MissingContentDialogFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "dialog");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YounityApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        // Once the dialog has been shown, stores false under SHOW_MISSING_CONTENT_FLAG in the
        // default shared preferences; apply writes it asynchronously.
        editor.putBoolean("SHOW_MISSING_CONTENT_FLAG", false);
        editor.apply();
    }

    public void startPaywallTriggerActivity(PaywallTriggerType triggerType) {
        Intent intent = new Intent(getActivity(), PaywallTriggerActivity.class);
        // The trigger type is passed as its enum name string.
        intent.putExtra("net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity.TRIGGER_TYPE", triggerType.name());
        getActivity().startActivity(intent);
    }
}
