/*
 * Collects the current password and a new one typed twice, then checks them. If they pass, it
 * sends the old and new values to the target fragment's onActivityResult with RESULT_OK. The
 * confirm button is wired in onResume rather than through the builder, so a failed check leaves
 * the dialog open with its field errors showing. arePasswordsValid marks every field it rejects
 * instead of stopping at the first problem.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.component.ClearableEditText;

public class ChangePasswordDialogFragment extends DialogFragment {
    public static final String OLD_PASSWORD = "net.elbevio.younity.presentation.view.dialogs.ChangePasswordDialogFragment.OLD_PASSWORD";
    public static final String NEW_PASSWORD = "net.elbevio.younity.presentation.view.dialogs.ChangePasswordDialogFragment.NEW_PASSWORD";

    ClearableEditText old_pass_et, new_pass_one_et, new_pass_two_et;
    AlertDialog alertDialog;

    public static ChangePasswordDialogFragment newInstance() {
        return new ChangePasswordDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialogfrag_change_password, null);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        old_pass_et = (ClearableEditText) view.findViewById(R.id.old_pass_et);
        new_pass_one_et = (ClearableEditText) view.findViewById(R.id.new_pass_one_et);
        new_pass_two_et = (ClearableEditText) view.findViewById(R.id.new_pass_two_et);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        // The null listener is replaced in onResume, so invalid input does not close the dialog.
        alertDialogBuilder.setPositiveButton(getString(R.string.change_password_setting_pos_btn_label), null);
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getDialog().cancel();
            }
        });
        alertDialog = alertDialogBuilder.create();

        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are not trimmed, so leading or trailing spaces count as password
                // characters.
                String oldPass = old_pass_et.getText().toString();
                String newPassOne = new_pass_one_et.getText().toString();
                String newPassTwo = new_pass_two_et.getText().toString();


                if (arePasswordsValid(oldPass, newPassOne, newPassTwo)) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString(OLD_PASSWORD, oldPass);
                    extras.putString(NEW_PASSWORD, newPassOne);
                    intent.putExtras(extras);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    getDialog().cancel();
                }

            }
        });
    }

    /**
     * Returns true only when all of these hold: the old password is non-empty, both new entries
     * match and are non-empty, and the new password has at least 8 characters. Each failing field
     * gets its own error text.
     */
    private boolean arePasswordsValid(String oldPass, String newPassOne, String newPassTwo) {
        boolean arePasswordsValid = true;
        if (TextUtils.isEmpty(oldPass)) {
            old_pass_et.setError(getString(R.string.dialog_pass_change_error_1));
            arePasswordsValid = false;
        }
        // On a mismatch, both new fields get the same error and the emptiness checks are skipped.
        // For example, "abc" against "" reports a mismatch, not an empty field.
        if (!newPassOne.equals(newPassTwo)) {
            new_pass_one_et.setError(getString(R.string.dialog_pass_change_error_2));
            new_pass_two_et.setError(getString(R.string.dialog_pass_change_error_2));
            arePasswordsValid = false;
        } else {
            if (TextUtils.isEmpty(newPassOne)) {
                new_pass_one_et.setError(getString(R.string.dialog_pass_change_error_3));
                arePasswordsValid = false;
            }
            if (TextUtils.isEmpty(newPassTwo)) {
                new_pass_two_et.setError(getString(R.string.dialog_pass_change_error_3));
                arePasswordsValid = false;
            }
        }

        // The length is checked only once every earlier check has passed. For example, old "x"
        // with "pass123" typed twice passes the earlier checks, then fails here because 7 is less
        // than 8.
        if (arePasswordsValid && newPassOne.length() < 8) {
            new_pass_one_et.setError(getString(R.string.dialog_pass_change_error_4));
            arePasswordsValid = false;
        }
        return arePasswordsValid;
    }
}
