/*
 * Tells the user that no installed app can open a file and offers to search the app store by the
 * file's extension. The arguments from newInstance drive the dialog. For images, the message also
 * offers the in-app photo viewer as a neutral button that starts PhotoViewerActivity with the
 * saved bundle, and the positive button reads search store. Otherwise the positive button reads
 * continue. Either way, the positive button opens a market search URI for the extension, and the
 * negative button only dismisses.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.activity.PhotoViewerActivity;

public class PromptForStoreSearchDialog extends DialogFragment {

    public static final String FILE_EXT = "net.elbevio.younity.presentation.view.dialogs.PromptForStoreSearchDialog.FILE_EXT";
    public static final String IS_IMAGE = "net.elbevio.younity.presentation.view.dialogs.PromptForStoreSearchDialog.IS_IMAGE";
    public static final String PHOTO_VIEWER_INTENT_BUNDLE = "net.elbevio.younity.presentation.view.dialogs.PromptForStoreSearchDialog.PHOTO_VIEWER_INTENT_BUNDLE";

    /**
     * Stores everything in the arguments Bundle so it survives fragment recreation; the photo
     * viewer bundle is kept only when isImage is true, since only the image branch reads it.
     */
    public static PromptForStoreSearchDialog newInstance(String fileExt, boolean isImage, Bundle photoViewerIntentBundle) {
        PromptForStoreSearchDialog fragment = new PromptForStoreSearchDialog();
        Bundle args = new Bundle();
        args.putString(FILE_EXT, fileExt);
        args.putBoolean(IS_IMAGE, isImage);
        if (isImage)
            args.putBundle(PHOTO_VIEWER_INTENT_BUNDLE, photoViewerIntentBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed so the framework can re-instantiate the fragment, which then restores its state from
     * the arguments.
     */
    public PromptForStoreSearchDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing IS_IMAGE key reads as false, which gives the non-image message and buttons.
        boolean isImage = getArguments().getBoolean(IS_IMAGE);

        View messageView = View.inflate(getActivity(), R.layout.dialog_linkable_message_view, null);
        TextView messageTextView = (TextView) messageView.findViewById(R.id.message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(YounityApplication.getAppContext().getString(R.string.dialog_no_compatible_app_found_title));
        builder.setView(messageView);

        builder.setNegativeButton(YounityApplication.getAppContext().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // Chosen in each branch below and applied once to the shared positive button.
        String positiveButtonTitle;
        if (isImage) {
            positiveButtonTitle = YounityApplication.getAppContext().getString(R.string.search_store);
            messageTextView.setText(YounityApplication.getAppContext().getString(R.string.dialog_store_link_or_photo_viewer));
            builder.setNeutralButton(YounityApplication.getAppContext().getString(R.string.photo_viewer), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent photoViewerIntent = new Intent(getActivity(), PhotoViewerActivity.class);
                    // PhotoViewerActivity receives the caller's bundle under this literal extra
                    // key, not under PHOTO_VIEWER_INTENT_BUNDLE.
                    photoViewerIntent.putExtra("PHOTO_VIEWER_ARGS_BUNDLE", getArguments().getBundle(PHOTO_VIEWER_INTENT_BUNDLE));
                    startActivity(photoViewerIntent);
                    dialog.dismiss();
                }
            });
        } else {
            messageTextView.setText(YounityApplication.getAppContext().getString(R.string.dialog_store_link));
            positiveButtonTitle = YounityApplication.getAppContext().getString(R.string.continue_title);
        }
        builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=" + getArguments().getString(FILE_EXT)));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
