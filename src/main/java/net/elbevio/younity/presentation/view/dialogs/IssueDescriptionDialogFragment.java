/*
 * Asks the user for a free-text issue description and returns it to the target fragment through
 * onActivityResult, with the target request code, RESULT_OK and an Intent whose extras hold the
 * text under ISSUE_DESC. onCreateDialog builds the AlertDialog and keeps both it and the text
 * field in fields. onResume then takes over the Send button, which only exists once the dialog is
 * shown, and keeps it enabled only while the field holds text.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.elbevio.younity.R;

public class IssueDescriptionDialogFragment extends DialogFragment {
    /**
     * Extras key the caller reads the description from in the returned Intent.
     */
    public static final String ISSUE_DESC = "net.elbevio.younity.presentation.view.dialogs.IssueDescriptionDialogFragment.ISSUE_DESC";

    EditText issue_description;
    AlertDialog alertDialog;


    public static IssueDescriptionDialogFragment newInstance() {
        return new IssueDescriptionDialogFragment();
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialogfrag_issue_description, null);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);

        issue_description = (EditText) root.findViewById(R.id.issue_description);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(root);
        // The listener is null here; the real Send handler is attached to the button in onResume,
        // so a click sends the result before dismissing.
        alertDialogBuilder.setPositiveButton(getString(R.string.send), null);
        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dismissAllowingStateLoss();
                    }
                });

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
                String desc = issue_description.getText().toString();
                if (TextUtils.isEmpty(desc)){
                    // Empty text is sent as the literal "None" rather than an empty string.
                    desc = "None";
                }
                Intent data = new Intent();
                Bundle b = new Bundle();
                b.putString(ISSUE_DESC, desc);
                data.putExtras(b);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                dismissAllowingStateLoss();
            }
        });
        // Sets the starting state, e.g. disabled when the field starts empty, since the watcher
        // below only reacts to later edits.
        okButton.setEnabled(issue_description.getText().length() != 0);

        issue_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after each edit: typing one character enables Send, and deleting
                // the last one disables it again.
                okButton.setEnabled(s.length() != 0);
            }
        });
    }
}
