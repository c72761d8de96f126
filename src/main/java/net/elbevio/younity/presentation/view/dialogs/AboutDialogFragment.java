/*
 * Builds an information dialog that shows a title line and two HTML-formatted text blocks with
 * tappable links, plus a neutral button that closes it. It takes no arguments and reports nothing
 * back to any fragment.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class AboutDialogFragment extends DialogFragment {


    public static AboutDialogFragment newInstance() {
        return new AboutDialogFragment();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_linkable_message_view, null);
        TextView message = (TextView) view.findViewById(R.id.message);

        TextView licenses = (TextView) view.findViewById(R.id.licenses);
        // The string resource is parsed as HTML. The LinkMovementMethod set next is what makes its
        // links respond to taps instead of showing only as styled text.
        message.setText(StringUtils.fromHtmlCompat(getString(R.string.about)));
        message.setMovementMethod(LinkMovementMethod.getInstance());

        // The licenses block gets the same HTML parsing and link handling as the message above.
        licenses.setText(StringUtils.fromHtmlCompat(getString(R.string.about_licenses)));
        licenses.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.about_setting_title));

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        // The neutral button only closes the dialog and sends no result anywhere.
        alertDialogBuilder.setNeutralButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return alertDialogBuilder.create();
    }



}
