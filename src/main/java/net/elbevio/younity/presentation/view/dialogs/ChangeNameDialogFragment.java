/*
 * Shows an edit dialog prefilled with a first and last name and, on confirm, returns the trimmed
 * pair to the target fragment through its onActivityResult. newInstance stores the old names as
 * arguments, and onCreateDialog builds the view and buttons. onResume then attaches the confirm
 * handler, once the dialog's buttons exist. While both fields are blank, the confirm button keeps
 * the dialog open and shows an error.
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

public class ChangeNameDialogFragment extends DialogFragment {
    public static final String OLD_FIRST_NAME = "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.OLD_FIRST_NAME";
    public static final String OLD_LAST_NAME = "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.OLD_LAST_NAME";
    public static final String NEW_FIRST_NAME = "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.NEW_FIRST_NAME";
    public static final String NEW_LAST_NAME = "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.NEW_LAST_NAME";

    /**
     * Assigned in onCreateDialog and read by the confirm handler added in onResume, so
     * onCreateDialog must run first.
     */
    ClearableEditText first_name_et, last_name_et;
    AlertDialog alertDialog;


    public static ChangeNameDialogFragment newInstance(String oldFirstName, String oldLastName) {
        ChangeNameDialogFragment fragment = new ChangeNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(OLD_FIRST_NAME, oldFirstName);
        bundle.putString(OLD_LAST_NAME, oldLastName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialogfrag_change_name, null);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        first_name_et = (ClearableEditText) view.findViewById(R.id.first_name_et);
        last_name_et = (ClearableEditText) view.findViewById(R.id.last_name_et);

        // Either name may be absent. A null leaves that field with whatever text the layout gives
        // it, instead of setting it to empty.
        String oldFirstName = getArguments().getString(OLD_FIRST_NAME);
        String oldLastName = getArguments().getString(OLD_LAST_NAME);

        if (oldFirstName != null) {
            first_name_et.setText(oldFirstName);
        }
        if (oldLastName != null) {
            last_name_et.setText(oldLastName);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        // The null listener here is replaced by the handler set in onResume. That handler does not
        // close the dialog by itself, which lets a failed check keep the dialog open.
        alertDialogBuilder.setPositiveButton(getString(R.string.change_name_setting_pos_btn_label), null);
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
        // getButton returns the button only once the dialog has been shown. DialogFragment shows
        // it in onStart, which comes before onResume.
        final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fName = first_name_et.getText().toString().trim();
                String lName = last_name_et.getText().toString().trim();
                // The dialog rejects input only when both names are blank. For example, first "  "
                // and last "" both trim to empty, and the error appears on the first-name field.
                // One non-empty name is enough, and the other name is returned as an empty string.
                if (TextUtils.isEmpty(fName) && TextUtils.isEmpty(lName)) {
                    first_name_et.setError(getString(R.string.dialog_name_change_error));
                } else {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString(NEW_FIRST_NAME, fName);
                    extras.putString(NEW_LAST_NAME, lName);
                    intent.putExtras(extras);
                    // The caller must have set a target fragment. The result carries the target
                    // request code and RESULT_OK, and the dialog is cancelled only after it is
                    // delivered.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    getDialog().cancel();
                }
            }
        });
    }



}
