package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoCategoriesFragment;

public class PhotoBrowserActivity extends BaseBrowserActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only added on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null)
        {
            Fragment newContentFragment = PhotoCategoriesFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                    newContentFragment, "PhotoCategoriesFragmentTag").commit();
            listener = (OnFiltersChangedListener) newContentFragment;
        }
    }
}
