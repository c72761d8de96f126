/*
 * Shows an error dialog with three buttons and reports the user's choice to the target fragment
 * through onActivityResult. Request code 0 with result code 200 means reset the password, and 100
 * means create an account. The cancel button only closes the dialog. The title is set from the
 * error string before the layout is inflated, and onResume centers it once the dialog's title view
 * exists.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.elbevio.younity.R;

public class IncorrectPasswordDialogFragment extends DialogFragment {

	/**
	 * A public no-argument constructor lets the framework recreate the fragment.
	 */
	public IncorrectPasswordDialogFragment() {
		super();
	}

	public static IncorrectPasswordDialogFragment newInstance() {
		return new IncorrectPasswordDialogFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().setTitle(R.string.error_title);
		View v = inflater.inflate(R.layout.dialogfrag_incorrect_password,
				container, false);

		// Set cancel button
		Button cancel_btn = (Button) v
				.findViewById(R.id.incorrect_password_cancel);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});

		// Set Reset Password Button
		Button reset_password_btn = (Button) v
				.findViewById(R.id.incorrect_password_reset_password);
		reset_password_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects the caller to have set a target fragment; result code 200 is the only
				// thing telling it this was the reset choice.
				getTargetFragment().onActivityResult(0, 200, null);
				getDialog().cancel();
			}
		});

		// Set Create Account Button
		Button create_account_btn = (Button) v
				.findViewById(R.id.incorrect_password_create_account);
		create_account_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTargetFragment().onActivityResult(0, 100, null);
				getDialog().cancel();
			}
		});

		return v;

	}
	
	@Override
	public void onResume() { 
		super.onResume();
		
		TextView title = (TextView) getDialog().findViewById(android.R.id.title);
		if (title != null) {
	        title.setGravity(Gravity.CENTER);
		}
	}	

}
