/*
 * Browser activity that, on a fresh start, adds a MusicCategoriesFragment to the content frame and
 * stores that fragment as the inherited filter listener. Filter changes then reach the music
 * categories through that listener.
 */
package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.music_browsing.MusicCategoriesFragment;

public class MusicBrowserActivity extends BaseBrowserActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This block only runs on a fresh start, so on recreation this method leaves listener
        // unassigned.
        if (savedInstanceState == null)
        {
            Fragment newContentFragment = MusicCategoriesFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                    newContentFragment, "MusicCategoriesFragmentTag").commit();

            //set the listener
            try
            {
                // The fragment must implement OnFiltersChangedListener. A failed cast is rethrown
                // with a message naming the fragment.
                listener = (OnFiltersChangedListener) newContentFragment;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(newContentFragment.toString() + " must implement OnFiltersChangedListener");
            }
        }
    }
}
