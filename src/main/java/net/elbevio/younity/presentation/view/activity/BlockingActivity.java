package net.elbevio.younity.presentation.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import java.util.ArrayList;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.ReloginFragment;
import net.elbevio.younity.presentation.view.fragment.UpgradeRequiredFragment;
import net.elbevio.younity.presentation.view.model.BlockingActionFunction;

/**
 * Full-screen activity that holds the user until a condition is resolved: an upgrade, a relogin or
 * granting permissions, as chosen by EXTRA_BLOCKING_ACTION.
 */
public class BlockingActivity extends RequiredYounityActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results arriving with any other code are
     * ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 111;

    /**
     * Extra keys are prefixed with the canonical class name so they cannot collide with keys from
     * other components.
     */
    public static final String RELOGIN_REQUIRED = BlockingActivity.class.getCanonicalName()
            + ".RELOGIN_REQUIRED";

    public static final String EXTRA_BLOCKING_ACTION = BlockingActivity.class.getCanonicalName()
            + ".EXTRA_BLOCKING_ACTION";
    public static final String EXTRA_PERMISSIONS_REQUIRED = BlockingActivity.class
            .getCanonicalName()
            + ".EXTRA_PERMISSIONS_REQUIRED";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_frag);
        String blockingActionStr = getIntent().getStringExtra(EXTRA_BLOCKING_ACTION);
        BlockingActionFunction blockingActionFunction = BlockingActionFunction
                .valueOfAction(blockingActionStr);

        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate. A permission request is not reissued on
        // recreation either.
        if (savedInstanceState == null) {
            // The switch throws a NullPointerException if valueOfAction returns null, so an
            // unrecognised or absent action string only reaches the default branch if
            // valueOfAction maps it to a non-null constant.
            switch (blockingActionFunction) {
                case UPGRADE_REQUIRED:
                    Fragment newContentFragment = UpgradeRequiredFragment
                            .newInstance(getIntent()
                                    .getExtras());
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.activity_single_frag_root_layout,
                                    newContentFragment,
                                    "BlockingActivityFrag").commit();
                    break;
                case PERMISSIONS_NEEDED:
                    // The caller must supply this list; a missing extra gives null and the size()
                    // call below throws.
                    ArrayList<String> ungrantedPermissions = getIntent()
                            .getStringArrayListExtra(EXTRA_PERMISSIONS_REQUIRED);
                    String[] ungrantedPermissionsArray = new String[ungrantedPermissions.size()];
                    ungrantedPermissions.toArray(ungrantedPermissionsArray);

                    ActivityCompat.requestPermissions(this, ungrantedPermissionsArray,
                            PERMISSION_REQUEST_CODE);
                    break;
                case RELOGIN_REQUIRED:
                    newContentFragment = ReloginFragment
                            .newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.activity_single_frag_root_layout,
                                    newContentFragment,
                                    "BlockingActivityFrag").commit();
                    break;
                default:
                    Logger.e(
                            this.getClass().getCanonicalName() + "#onCreate",
                            "BlockingActionFunction enum was unknown.");
                    finish();
                    break;
            }
        }
    }

    /**
     * Handles user response to the prompt associated with requestPermission()
     *
     * @param requestCode  The request code passed in requestPermissions(int, String[], int)
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean permissionsAccepted = true;
                boolean canAskAgain = true;
                int permissionCheck;
                // The result arrays are ignored and each permission is checked again, so any
                // permission still not granted, including one whose prompt was dismissed, counts
                // as a refusal.
                for (String permission : permissions) {
                    permissionCheck = ContextCompat
                            .checkSelfPermission(this,
                                    permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        permissionsAccepted = false;
                        canAskAgain = ActivityCompat
                                .shouldShowRequestPermissionRationale(this, permission);
                        break;
                    }
                }
                if (permissionsAccepted) {
                    finish();
                } else if (canAskAgain) {
                    // All requested permissions are asked for again, not just the refused ones,
                    // and this repeats while the system still shows the prompt, so the activity
                    // only closes once all are held.
                    ActivityCompat.requestPermissions(this, permissions,
                            PERMISSION_REQUEST_CODE);
                }
                return;
            }
        }
    }

    /**
     * Override the onKeyDown method to capture the back button event and send the task to the
     * background instead of leaving the activity
     *
     * @param keyCode - the keycode of the event of hitting a key
     * @param event   - the KeyEvent of the activity
     * @return true if the key was handled, false otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back never closes this activity, so the user cannot get past the block; the whole task
        // goes to the background instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Move the task to the background instead of going back
            moveTaskToBack(true);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
