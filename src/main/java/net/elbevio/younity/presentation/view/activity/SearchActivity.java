package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.SearchFragment;

/**
 * Global search across every device; results open in browsers stacked in the same content frame.
 */
public class SearchActivity extends BaseBrowserActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            Fragment newContentFragment = SearchFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                    newContentFragment, "SearchFragmentTag").commit();
            listener = (OnFiltersChangedListener) newContentFragment;
        }
    }
}
