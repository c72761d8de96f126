package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.VerificationFragment;

/**
 * Asks the user to confirm the e-mail address of a new account. StartupFragment starts it with
 * the sign-in details under "YOUNITY_LOGIN_INFO_KEY", which VerificationFragment reads from its
 * arguments.
 */
public class VerificationActivity extends RequiredYounityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_frag);

        if (savedInstanceState == null) {
            Fragment newContentFragment = VerificationFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_single_frag_root_layout, newContentFragment, "VerificationFragmentTag").commit();
        }
    }
}
