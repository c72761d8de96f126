package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.StartupFragment;

/**
 * The launcher, also opened when a push message is tapped. It hosts StartupFragment (sign-in,
 * account creation and password reset), which moves on by itself when a user is already signed
 * in. Extras of the starting intent (such as StartupFragment.INITIAL_STARTUP_ARG) become the
 * fragment's arguments.
 */
public class StartupActivity extends RequiredYounityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_frag);

        if (savedInstanceState == null) {
            Fragment newContentFragment = StartupFragment.newInstance();
            newContentFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_single_frag_root_layout, newContentFragment, "StartupFragmentTag").commit();
        }
    }
}
