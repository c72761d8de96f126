/*
 * Base fragment for screens hosted by a RequiredYounityActivity. It reports its own creation,
 * container id and destruction to that activity, and it binds DataUpdateService only while it is
 * the top-most fragment and the activity is active. A successful bind hands the service's
 * ListenerRegistrarBinder to subclasses through onListenerRegistrarAvailable. Unbinding happens on
 * pause, stop or when covered, and it first unregisters auto-unregister listeners. Each resume
 * also refreshes the paywall feature set that canDownloadFiles reads.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCaseInterface;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.RequiredYounityActivity;

public abstract class RequiredYounityFragment extends Fragment {

    @Inject
    GetPaywallFeatureSetUseCase getPaywallFeatureSetUseCase;
    protected DataUpdateService.ListenerRegistrarBinder listenerRegistrar;
    protected PaywallFeatureSet paywallFeatureSet;

    /**
     * Set to true as soon as a bind is requested, not only once onServiceConnected runs, so it
     * guards against binding twice.
     */
    protected boolean dataUpdateServiceBound = false;
    /**
     * Toggled only by onFragmentExposed and onFragmentCovered; until exposed, onResume does not
     * bind the service.
     */
    protected boolean topMost = false;

    /**
     * Caches the latest feature set on the fragment; canDownloadFiles reads it.
     */
    protected GetPaywallFeatureSetUseCaseInterface.Callback getPaywallFeatureSetCallback = new GetPaywallFeatureSetUseCaseInterface.Callback() {
        @Override
        public void onPaywallFeatureSetRetrieved(PaywallFeatureSet paywallFeatureSet) {
            RequiredYounityFragment.this.paywallFeatureSet = paywallFeatureSet;
        }
    };

    private final ServiceConnection dataUpdateServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            dataUpdateServiceBound = true;

            Logger.d(this.getClass().getName()
                    + "#onServiceConnected", "Data update service has been bound to the fragment");

            // The binder is cast directly, so the bound service must return a
            // ListenerRegistrarBinder or a ClassCastException is thrown.
            listenerRegistrar = (DataUpdateService.ListenerRegistrarBinder) service;
            onListenerRegistrarAvailable(listenerRegistrar);
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger.d(this.getClass().getName() + "#onServiceDisconnected",
                    "Data update service has been unbound to the fragment");

            dataUpdateServiceBound = false;
        }
    };

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        submitNewlyCreatedFragment();
        // The instance is retained across configuration changes, so the cached registrar, feature
        // set and flags survive the activity being recreated.
        setRetainInstance(true);

        // The injection runs after submitNewlyCreatedFragment, so the activity must already be
        // attached here.
        YounityApplication.getBridgeComponent().injectAvailabilityUpdateFragment(this);
    }

    public boolean isFragmentTopMost() {
        return topMost;
    }

    public void onFragmentExposed() {
        this.topMost = true;
        bindUpdateService();
    }

    public void onFragmentCovered() {
        this.topMost = false;
        unbindUpdateService();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();

        submitNewlyDestroyedFragment();
    }

    private void submitNewlyCreatedFragment() {
        // Each of these helpers casts getActivity(); an activity that is not a
        // RequiredYounityActivity throws ClassCastException, and a detached fragment throws
        // NullPointerException.
        RequiredYounityActivity activity = (RequiredYounityActivity) getActivity();
        activity.submitNewlyCreatedFragment(this);
    }

    private void provideContainerId(int id) {
        RequiredYounityActivity activity = (RequiredYounityActivity) getActivity();
        activity.provideContainerId(id, this);
    }

    private void submitNewlyDestroyedFragment() {
        RequiredYounityActivity activity = (RequiredYounityActivity) getActivity();
        activity.submitNewlyDestroyedFragment(this);
    }

    public abstract void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar);

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();

        Logger.d(this.getClass().getName() + "#onStart"
                , "dataUpdateServiceBound=" + dataUpdateServiceBound);

        // Assumes the immediate parent of the fragment's view is a view group
        int containerId = ((ViewGroup)(getView().getParent())).getId();
        // The id of the view's parent tells the activity which container holds this fragment, so
        // getView() must be non-null by onStart.
        provideContainerId(containerId);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // The feature set is requested again on every resume, so a change made elsewhere is picked
        // up the next time the fragment resumes.
        getPaywallFeatureSetUseCase.executeDefaultEnvironment(getPaywallFeatureSetCallback);

        Logger.d(this.getClass().getName() + "#onResume"
                , "dataUpdateServiceBound=" + dataUpdateServiceBound);

        // This only binds if the fragment is top-most; a fragment that is resumed but covered
        // stays unbound.
        bindUpdateService();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();

        Logger.d(this.getClass().getName() + "#onPause"
                , "dataUpdateServiceBound=" + dataUpdateServiceBound);

        unbindUpdateService();
    }

    private void unbindUpdateService() {
        // Nothing happens when no bind is recorded, so the calls from onPause, onStop and
        // onFragmentCovered can overlap without unbinding twice.
        if (dataUpdateServiceBound) {
            if (listenerRegistrar != null) {
                // Listeners that asked for auto-unregistration are removed before the connection
                // is dropped.
                listenerRegistrar.unregisterListenersRequestingAutoUnregister();
            }

            getActivity().unbindService(dataUpdateServiceConnection);
            dataUpdateServiceBound = false;
        }
    }

    private void bindUpdateService() {
        Activity activity = getActivity();
        // A detached fragment counts as inactive, so nothing is bound when getActivity() returns
        // null.
        int activeFlag = activity != null && ((RequiredYounityActivity) activity).isActivityActive() ? 1 : 0;

        if (
                !dataUpdateServiceBound
                        && topMost
                        && activeFlag != 0
                ) {
            Intent downloadManagerServiceIntent = new Intent(getActivity(), DataUpdateService.class);
            getActivity().bindService(downloadManagerServiceIntent, dataUpdateServiceConnection,
                    Activity.BIND_AUTO_CREATE);
            dataUpdateServiceBound = true;
        }
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();

        Logger.d(this.getClass().getName() + "#onStop"
                , "dataUpdateServiceBound=" + dataUpdateServiceBound);

        unbindUpdateService();
    }

    protected boolean canDownloadFiles() {
        // A null feature set, before the first callback arrives, allows downloads by default.
        return paywallFeatureSet == null ? true : paywallFeatureSet.isFileDownloadsEnabled();
    }
}
