/*
 * Shows the device details screen inside a toolbar layout. onCreate inflates the layout, then
 * gives the toolbar its title, up arrow and background colour and tints the status bar. On a fresh
 * start it adds a DeviceDetailsFragment built from the launching intent's extras. The up arrow is
 * handled as a back press. Because it extends DeviceCloudPollingActivity, the polling service is
 * bound while the activity is started.
 */
package net.elbevio.younity.presentation.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment;

public class DeviceDetailsActivity extends DeviceCloudPollingActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_frag_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbarSetup(getResources().getString(R.string.device_details_toolbar_header));

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment newContentFragment = DeviceDetailsFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.activity_single_frag_root_layout,
                    newContentFragment, "DeviceDetailsFragmentTag").commit();
        }
    }

    /**
     * Create a proper view for the toolbar at the top of the activity
     */
    private void toolbarSetup(String title) {

        // Without a toolbar view in the layout, none of the action bar or status bar styling is
        // applied.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            int primaryColor = R.color.younity_action_bar_color;
            int secondaryColor = R.color.younity_status_bar_color;
            // The colour resource id is resolved to an actual colour value before it is wrapped as
            // the action bar background.
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getApplicationContext(), primaryColor));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setBackgroundDrawable(colorDrawable);
                if (getSupportActionBar() != null) {
                    if (toolbar != null) {
                        getSupportActionBar().setTitle(title);
                    }
                }
            }

            //we want to color the status bar:
            if (Build.VERSION.SDK_INT >= 21) {
                // setStatusBarColor exists only from API 21, and the window must draw system bar
                // backgrounds for the colour to show.
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), secondaryColor));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow enabled in toolbarSetup reports this id and is treated like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
