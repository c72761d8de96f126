/*
 * Shows the video categories fragment as this browser's content, built from the launching intent's
 * extras, and registers it as the filter-change listener.
 */
package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.video_browsing.VideoCategoriesFragment;

public class VideoBrowserActivity extends BaseBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment itself and adding it again would stack a duplicate. The listener is then
        // not reassigned here.
        if (savedInstanceState == null) {
            Fragment newContentFragment = VideoCategoriesFragment.newInstance(this.getIntent().getExtras());
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, newContentFragment, "VideoCategoriesFragmentTag").commit();
            listener = (OnFiltersChangedListener) newContentFragment;
        }
    }
}
