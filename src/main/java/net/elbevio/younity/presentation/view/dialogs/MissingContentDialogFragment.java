/*
 * Builds a dialog telling the user content is missing, with an accent-tinted folder icon,
 * HTML-formatted explanatory text and a step whose links can be tapped. Its positive Remind button
 * opens a chooser to send a reminder email with a preset subject and an HTML-derived body, while
 * the negative button cancels the dialog. Everything is built once in onCreateDialog and handed to
 * an AppCompat AlertDialog.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class MissingContentDialogFragment extends DialogFragment {

    /**
     * Kept public and argument-free so the framework can recreate the fragment after a
     * configuration change.
     */
    public MissingContentDialogFragment() {
        super();
    }

    public static MissingContentDialogFragment newInstance() {
        return new MissingContentDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());

        // Get the layout for this Dialog
        View root = getActivity().getLayoutInflater()
                .inflate(R.layout.dialogfrag_missing_content, null);

        // Set the Icon in the Dialog
        ImageView dialogIcon = (ImageView) root.findViewById(R.id.missing_content_icon);
        // Loaded through AppCompatResources so the vector drawable works on older platforms;
        // SRC_ATOP paints the accent color over the icon's opaque pixels only, which keeps its
        // shape.
        Drawable drawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_folder);
        drawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
        dialogIcon.setImageDrawable(drawable);

        // Set the message in the dialog
        TextView missing_content_message = (TextView)root.findViewById(R.id.missing_content_message);
        // fromHtmlCompat turns the string resource's markup into styled text instead of showing
        // the tags.
        missing_content_message.setText(StringUtils.fromHtmlCompat(getString(R.string.missing_content_message)));

        TextView one_text = (TextView)root.findViewById(R.id.one_text);
        one_text.setText(StringUtils.fromHtmlCompat(getString(R.string.missing_content_step_one)));
        // Without LinkMovementMethod, links inside the parsed HTML would render but would not
        // respond to taps.
        one_text.setMovementMethod(LinkMovementMethod.getInstance());

        Button remind_btn = (Button)root.findViewById(R.id.remind_btn);
        // The layout's own remind button stays hidden; reminding is offered through the dialog's
        // positive button instead.
        remind_btn.setVisibility(View.GONE);

        // Set the layout and buttons for the dialog
        builder.setView(root)
                .setPositiveButton(R.string.btn_lbl_remind, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked Remind button: compose a reminder email
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The chooser below lists the apps able to handle ACTION_SEND with this
                        // type, and "Send email..." becomes the chooser's title.
                        emailIntent.setType("vnd.android.cursor.dir/email");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.remind_email_subject));
                        emailIntent.putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                StringUtils.fromHtmlCompat(getString(R.string.remind_email_body)));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                }).setNegativeButton(R.string.lower_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling rather than dismissing also notifies any cancel listener on
                        // the dialog.
                        getDialog().cancel();
                    }
                });

            // Create the AlertDialog object and return it
            return builder.create();
    }
}
