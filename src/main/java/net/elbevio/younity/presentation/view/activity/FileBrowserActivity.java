/*
 * Browser activity that, on a fresh start, adds a FileCategoryFragment to the content frame and
 * stores that fragment as the inherited filter listener. Filter changes then reach the file
 * categories through that listener.
 */
package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileCategoryFragment;

public class FileBrowserActivity extends BaseBrowserActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This whole block only runs on a fresh start, so on recreation this method leaves
        // listener unassigned.
        if (savedInstanceState == null)
        {
            // File Browser Specific Code
            Fragment newContentFragment = FileCategoryFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                    newContentFragment, "FileCategoriesFragmentTag").commit();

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
