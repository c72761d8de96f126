/*
 * On a fresh start, adds an InviteFriendsFragment built from the launching intent's extras to the
 * navigation activity's content frame.
 */
package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.InviteFriendsFragment;

public class InviteFriendsActivity extends BaseNavigationActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Skipped on recreation because the fragment manager restores the existing fragment.
    if (savedInstanceState == null) {
      Fragment newContentFragment =
          InviteFriendsFragment.newInstance(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content_frame, newContentFragment, "InviteFriendsFragmentTag").commit();
    }
  }

}
