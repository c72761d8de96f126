package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.OnTapListener;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;

/**
 * Full-screen photo viewer. It hosts PhotoViewerFragment with the arguments its starters put under
 * "PHOTO_VIEWER_ARGS_BUNDLE" (PhotoViewerFragment.getBundleIntentArgs); a tap on the photo shows
 * or hides the toolbar.
 */
public class PhotoViewerActivity extends DeviceCloudPollingActivity implements OnTapListener {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_frag_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        if (savedInstanceState == null) {
            Fragment newContentFragment = PhotoViewerFragment.newInstance(getIntent().getBundleExtra("PHOTO_VIEWER_ARGS_BUNDLE"));
            getSupportFragmentManager().beginTransaction().add(R.id.activity_single_frag_root_layout,
                    newContentFragment, "PhotoViewerFragmentTag").commit();
        }
    }

    @Override
    public void onTapped() {
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
