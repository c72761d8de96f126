/*
 * Shows a titled message saying a file is too large, including the free storage value passed to
 * newInstance, with one button that closes it. Nothing is reported back.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import net.elbevio.younity.R;

public class FileTooLargeBlockerDialog extends DialogFragment {
    public static final String STORAGE_AVAILIBLE="net.elbevio.younity.presentation.view.dialogs.FileTooLargeBlockerDialog.STORAGE_AVAILIBLE";


    public static FileTooLargeBlockerDialog newInstance(long availibleStorage) {
        FileTooLargeBlockerDialog fragment = new FileTooLargeBlockerDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(STORAGE_AVAILIBLE, availibleStorage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_linkable_message_view, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        // Integer division by 1,073,741,824 cuts the value to whole units. For example,
        // 3,758,096,384 shows as 3. Anything below that divisor, or a missing argument read as 0,
        // shows as 0.
        long availibleStorage = getArguments().getLong(STORAGE_AVAILIBLE, 0) / (1024 * 1024 * 1024);
        message.setText(String.format(getString(R.string.dialog_file_too_large_message), availibleStorage));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.dialog_file_too_large_title));
        alertDialogBuilder.setView(view);
        // This negative button only closes the dialog.
        alertDialogBuilder.setNegativeButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return alertDialogBuilder.create();
    }

}
