/*
 * Asks the user to confirm removing a device, next to a warning icon. The title is either a
 * message supplied by the caller or a line built from the device name. Confirming reports
 * RESULT_OK to the target fragment's onActivityResult, while cancelling just closes the dialog.
 * newInstance stores both values as arguments, and onCreateDialog reads them.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;

public class DeregisterDeviceDialogFragment extends DialogFragment{
    public static final String DEVICE_NAME = "net.elbevio.younity.presentation.view.dialogs.DeregisterDeviceDialogFragment.DEVICE_NAME";
    public static final String MESSAGE = "net.elbevio.younity.presentation.view.dialogs.DeregisterDeviceDialogFragment.MESSAGE";


    public static DeregisterDeviceDialogFragment newInstance(String deviceName, String message) {
        DeregisterDeviceDialogFragment fragment = new DeregisterDeviceDialogFragment();
        Bundle bundle = new Bundle();

        // A null or empty device name is replaced with the unknown-device string, so the formatted
        // title has a name to insert.
        deviceName = TextUtils.isEmpty(deviceName) ?
                YounityApplication.getAppContext().getString(R.string.device_type_unknown) : deviceName;
        bundle.putString(DEVICE_NAME, deviceName);
        bundle.putString(MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialogfrag_unregister, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView warning_iv = (ImageView) view.findViewById(R.id.warning_iv);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        // A non-empty message takes priority. If the message is null or empty, the title resource
        // is formatted with the stored device name instead.
        if (!TextUtils.isEmpty(getArguments().getString(MESSAGE))) {
            title.setText(getArguments().getString(MESSAGE));
        } else {
            title.setText(String.format(getString(R.string.dialog_deregister_device_title), getArguments().getString(DEVICE_NAME)));
        }
        Drawable vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_warning);
        // Tints the warning icon with the accent colour; SRC_ATOP colours only the icon's drawn
        // pixels.
        vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
        warning_iv.setImageDrawable(vectorDrawable);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The hosting activity's own intent is passed as the result data. The caller must
                // have set the target fragment and request code. AlertDialog closes itself after
                // this button is clicked.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());

            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes the dialog without reporting anything to the target fragment.
                dialog.dismiss();
            }
        });
        return alertDialogBuilder.create();

    }




}
