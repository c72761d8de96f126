/*
 * Shows a paywall error dialog whose Send button asks the hosting activity, through
 * SendErrorListener, to send an error report and then closes; Cancel just dismisses. The activity
 * is captured as the listener in onAttach, which fails fast if the activity does not implement the
 * interface, and again in onCreateDialog. The Send click handler is wired in onResume because the
 * AlertDialog's buttons exist only after the dialog has been shown.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import net.elbevio.younity.R;

public class PaywallMajorErrorDialogFragment extends DialogFragment {

    AlertDialog alertDialog;
    /**
     * The host activity to notify; set in onAttach and onCreateDialog and checked for null before
     * use.
     */
    SendErrorListener mCallback;

    // Container Activity must implement this interface
    public interface SendErrorListener {
        void onSendRequested();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The rethrown exception names the host in its message, so a missing implementation is
            // easy to spot.
            mCallback = (SendErrorListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SendErrorListener.");
        }
    }

    public static PaywallMajorErrorDialogFragment newInstance() {
        return new PaywallMajorErrorDialogFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mCallback = (SendErrorListener)getActivity();

        // sets the dialog style to customize
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle(R.string.paywall_error_send_request_title);

        // set the message
        alertDialogBuilder.setMessage(R.string.paywall_error_send_request_message);

        // Send button; its click listener is set in onResume
        alertDialogBuilder.setPositiveButton(getString(R.string.send),null);
        // Cancel button
        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dismissAllowingStateLoss();
                }
            });

        // create alert dialog
        alertDialog = alertDialogBuilder.create();

        return alertDialog;
    }
    @Override
    public void onResume(){
        super.onResume();

        // Send button
        final Button okButton = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Callback to activity
                if (mCallback != null)
                    mCallback.onSendRequested();
                // Runs after the callback, so the activity handles the send request before the
                // dialog goes away; dismissAllowingStateLoss avoids an exception if state was
                // already saved.
                dismissAllowingStateLoss();
            }
        });
    }
}
