package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.elbevio.younity.error.notification_managers.DialogBoxNotificationManager;
import net.elbevio.younity.error.notification_managers.InlineNotificationManager;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment;

/**
 * Base of every screen. It hands the foreground activity to the notification managers, tracks
 * whether it is active (resumed), and keeps, per fragment container, which RequiredYounityFragment
 * is top-most: that one is exposed, the ones under it are covered.
 */
public abstract class RequiredYounityActivity extends AppCompatActivity {

    /**
     * True between onResume and onPause.
     */
    protected boolean active = false;

    /**
     * Fragments in creation order; the last one in a container is that container's top-most.
     */
    private final List<RequiredYounityFragment> fragments = new ArrayList<>();
    private final List<Integer> containerIds = new ArrayList<>();
    private final List<RequiredYounityFragment> containerOwners = new ArrayList<>();

    /**
     * Sets up the static managers that the error mapper and the use cases reach through
     * getInstance. YounityApplication calls it once, after the injector exists.
     */
    public static void initManagers() {
        DialogBoxNotificationManager.getInstance();
        ToastNotificationManager.getInstance();
        InlineNotificationManager.getInstance();
        LoginKickManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogBoxNotificationManager.loadCurrentActivityContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Dialogs raised from background work show over whichever screen is in front.
        DialogBoxNotificationManager.loadCurrentActivityContext(this);
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    public boolean isActivityActive() {
        return active;
    }

    public void submitNewlyCreatedFragment(RequiredYounityFragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    /**
     * Called from the fragment's onStart with the id of the view group that holds it. The newest
     * fragment of that container is exposed and the others in it covered.
     */
    public void provideContainerId(int containerId, RequiredYounityFragment fragment) {
        // A retained fragment re-attached to a recreated activity reports here without a create.
        submitNewlyCreatedFragment(fragment);
        int index = containerOwners.indexOf(fragment);
        if (index >= 0) {
            containerIds.set(index, containerId);
        } else {
            containerOwners.add(fragment);
            containerIds.add(containerId);
        }
        updateTopMost(containerId);
    }

    public void submitNewlyDestroyedFragment(RequiredYounityFragment fragment) {
        fragments.remove(fragment);
        int index = containerOwners.indexOf(fragment);
        if (index >= 0) {
            int containerId = containerIds.get(index);
            containerOwners.remove(index);
            containerIds.remove(index);
            updateTopMost(containerId);
        }
    }

    private void updateTopMost(int containerId) {
        RequiredYounityFragment newTop = null;
        for (RequiredYounityFragment candidate : fragments) {
            int index = containerOwners.indexOf(candidate);
            if (index >= 0 && containerIds.get(index) == containerId) {
                newTop = candidate;
            }
        }
        for (int i = 0; i < containerOwners.size(); i++) {
            RequiredYounityFragment other = containerOwners.get(i);
            if (containerIds.get(i) == containerId && other != newTop && other.isFragmentTopMost()) {
                other.onFragmentCovered();
            }
        }
        if (newTop != null && !newTop.isFragmentTopMost()) {
            newTop.onFragmentExposed();
        }
    }
}
