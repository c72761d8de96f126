package net.elbevio.younity.presentation.view.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Spinner dialog with an optional message, shown while work runs in the background; the caller
 * dismisses it when the work ends.
 */
public class GenericWaitingDialog extends DialogFragment {

    private static final String MESSAGE_ARG = "net.elbevio.younity.presentation.view.dialogs.GenericWaitingDialog.MESSAGE_ARG";

    /**
     * @param message    text beside the spinner, or null for a spinner alone
     * @param cancelable whether back or a tap outside may close it
     */
    public static GenericWaitingDialog newInstance(String message, boolean cancelable) {
        GenericWaitingDialog dialog = new GenericWaitingDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE_ARG, message);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        String message = getArguments() == null ? null : getArguments().getString(MESSAGE_ARG);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCanceledOnTouchOutside(isCancelable());
        return progressDialog;
    }
}
