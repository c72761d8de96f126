/*
 * Bound Android service that relays in-app broadcasts about downloads and device availability to
 * weakly held listeners, chiefly result sets registered through its binder. A download broadcast
 * is unpacked on a background task into a map keyed by unique file id plus a set of deleted ids,
 * which go to each live download listener. An availability broadcast triggers the availability-map
 * use case, whose callback fans the map out. onCreate injects dependencies, creates the listener
 * lists and registers receivers in that order, and onDestroy unregisters the receivers. Listeners
 * whose referents were collected are pruned during delivery and unregistration.
 */
package net.elbevio.younity.presentation.service.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataType;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCase;
import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCaseInterface;
import net.elbevio.younity.presentation.di.component.PresentationDomainBridgeComponent;

public class DataUpdateService extends Service {
    /**
     * Set by the injector in onCreate. The availability receiver uses it to fetch a fresh map.
     */
    @Inject
    GetAvailabilityMapUseCase getAvailabilityMapUseCase;

    /**
     * Guards downloadInfoListeners across the background delivery task and the binder's register
     * and unregister calls.
     */
    private final Object downloadUpdateLock = new Object();
    /**
     * Each broadcast is handled in a new AsyncTask, so unpacking the extras and calling the
     * listeners run off the main thread.
     */
    private BroadcastReceiver downloadUpdateBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    new AsyncTask<Object, Void, Void>() {
                        @Override
                        protected Void doInBackground(Object[] params) {
                            // Register and unregister calls on the binder take the same lock for
                            // the download listener list.
                            synchronized (downloadUpdateLock) {
                                //unwrap the updated download map
                                ArrayList<DownloadWrapper> updatedDownloads = intent.getExtras().getParcelableArrayList("UPDATED_DOWNLOAD_INFO_ARRAYLIST");
                                // Both lists must be present in the extras, because each is used
                                // below without a null check.
                                ArrayList<String> recentlyDeletedDownloads = intent.getExtras().getStringArrayList("RECENTLY_DELETED_DOWNLOAD_UNIQUE_FILE_ID_ARRAYLIST");
                                Iterator<WeakReference<DownloadInfoListener>> downloadInfoListenerIterator = downloadInfoListeners.iterator();
                                // Keyed by uniqueFileId. If two updates share an id, the later one
                                // in the list wins; for example, updates for ids a, b, a leave the
                                // second a in the map.
                                Map<String, DownloadWrapper> uniqueIdToUpdatedDownloadMap = new HashMap<String, DownloadWrapper>();
                                for (int i = 0; i < updatedDownloads.size(); i++) {
                                    uniqueIdToUpdatedDownloadMap.put(updatedDownloads.get(i).uniqueFileId, updatedDownloads.get(i));
                                }
                                // Deleted ids are copied into a set so listeners can test
                                // membership. Duplicates collapse, so [a, a, b] becomes {a, b}.
                                Set<String> recentlyDeletedDownloadsSet = new TreeSet<String>(recentlyDeletedDownloads); //TreeSet is not required, another set generic Set type could be used
                                while (downloadInfoListenerIterator.hasNext()) {
                                    // A null referent means the listener was collected. Its entry
                                    // is removed through the iterator, which shrinks the list
                                    // without a concurrent-modification error.
                                    DownloadInfoListener downloadInfoListener = downloadInfoListenerIterator.next().get();
                                    if (downloadInfoListener != null) {
                                        downloadInfoListener.onNewDownloadInformation(uniqueIdToUpdatedDownloadMap, recentlyDeletedDownloadsSet);
                                    } else {
                                        downloadInfoListenerIterator.remove();
                                    }
                                }
                                return null;
                            }
                        }
                    }.execute();
                }
            };

    /**
     * Weak references let registered listeners be collected without being unregistered first.
     * Cleared entries are removed lazily whenever the list is walked.
     */
    protected List<WeakReference<AvailabilityListener>> availabilityListeners;
    private final BroadcastReceiver deviceAvailabilityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the use-case call entirely when no availability listener is registered.
            if (availabilityListeners.size() > 0) {
                getAvailabilityMapUseCase.executeDefaultEnvironment(getAvailabilityMapCallback);
            }
        }
    };

    /**
     * Added to, iterated over and pruned under downloadUpdateLock.
     */
    protected List<WeakReference<DownloadInfoListener>> downloadInfoListeners;

    /**
     * Delivers each received map to every live availability listener and drops entries whose
     * listener was collected.
     */
    public final GetAvailabilityMapUseCaseInterface.Callback getAvailabilityMapCallback = new  GetAvailabilityMapUseCaseInterface.Callback() {
        @Override
        public void onAvailabilityMapReceived(AvailabilityInfoMap availabilityInfoMap) {
            Iterator<WeakReference<AvailabilityListener>> availabilityListenerIterator = availabilityListeners.iterator();
            while (availabilityListenerIterator.hasNext()) {
                AvailabilityListener availabilityInfoListener = availabilityListenerIterator.next().get();
                if (availabilityInfoListener != null) {
                    availabilityInfoListener.onNewAvailabilityInfo(availabilityInfoMap);
                } else {
                    availabilityListenerIterator.remove();
                }
            }
        }

    };

    public DataUpdateService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(getClass().getCanonicalName() + "#onCreate", "Service has been created.");

        PresentationDomainBridgeComponent bridgeComponent = YounityApplication.getBridgeComponent();
        // Injection must happen before the receivers are registered, because the availability
        // receiver calls the injected use case.
        bridgeComponent.injectService(this);

        // The lists are created before the receivers are registered, because both receivers read
        // them as soon as a broadcast arrives.
        initListenerLists();
        registerReceivers();
    }

    private void initListenerLists() {
        availabilityListeners = new LinkedList<WeakReference<AvailabilityListener>>();
        downloadInfoListeners = new LinkedList<WeakReference<DownloadInfoListener>>();
    }

    private void registerReceivers() {
        //Register a Broadcast Receiver for download update events
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(YounityApplication.getAppContext());
        IntentFilter downloadUpdatesIntentFilter = new IntentFilter("DOWNLOAD_UPDATES_INTENT_FILTER_ARG");
        localBroadcastManager.registerReceiver(downloadUpdateBroadcastReceiver, downloadUpdatesIntentFilter);

        //Register a Broadcast Receiver for changes to the best available device
        IntentFilter availabilityUpdatesIntentFilter = new IntentFilter("BEST_AVAILABILITY_CHANGED_INTENT_FILTER_ARG");
        localBroadcastManager.registerReceiver(deviceAvailabilityBroadcastReceiver, availabilityUpdatesIntentFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(YounityApplication.getAppContext());
        // The receivers are unregistered from the same application-context manager they were
        // registered with.
        localBroadcastManager.unregisterReceiver(downloadUpdateBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(deviceAvailabilityBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceivers();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but all binders share this service's listener lists. The
        // auto-unregister set belongs to each binder separately.
        return new DataUpdateService.ListenerRegistrarBinder();
    }

    public class ListenerRegistrarBinder extends Binder {

        /**
         * Holds result sets that asked to be removed in bulk by
         * unregisterListenersRequestingAutoUnregister. Being a HashSet, it stores each object
         * once.
         */
        public Set<Object> listenersRequestingAutoUnregister = new HashSet<Object>();

        /**
         * Each call adds a new weak entry. Registering the same listener twice makes it receive
         * every map twice until it is unregistered.
         */
        public void registerAvailabilityListener(AvailabilityListener availabilityListener) {
            availabilityListeners.add(new WeakReference<AvailabilityListener>(availabilityListener));
        }

        public void registerDownloadInfoListener(DownloadInfoListener downloadInfoListener) {
            synchronized (downloadUpdateLock) {
                downloadInfoListeners.add(new WeakReference<DownloadInfoListener>(downloadInfoListener));
            }
        }

        /**
         * Removes every entry whose listener is the given object by identity, so duplicates all
         * go. Cleared entries are dropped in the same pass.
         */
        public void unregisterAvailabilityListener(Object availabilityListener) {
            Iterator<WeakReference<AvailabilityListener>> availabilityIter = DataUpdateService.this.availabilityListeners.iterator();
            while (availabilityIter.hasNext()) {
                AvailabilityListener listener = availabilityIter.next().get();
                if (availabilityListener == listener || listener == null) {
                    availabilityIter.remove();
                }
            }
        }

        /**
         * Works the same way as the availability variant, but under downloadUpdateLock, because
         * the background delivery task iterates this list.
         */
        public void unregisterDownloadInfoListener(Object downloadInfoListener) {
            synchronized (downloadUpdateLock) {
                Iterator<WeakReference<DownloadInfoListener>> downloadInfoListenerIter = DataUpdateService.this.downloadInfoListeners.iterator();
                while (downloadInfoListenerIter.hasNext()) {
                    DownloadInfoListener listener = downloadInfoListenerIter.next().get();
                    if (downloadInfoListener == listener || listener == null) {
                        downloadInfoListenerIter.remove();
                    }
                }
            }
            Logger.d("UNNNNregistered a download listener", "size: " + DataUpdateService.this.downloadInfoListeners.size());
        }

        /**
         * Tries both lists for each object, since a result set may be registered in either or
         * both. Removing an absent listener only prunes cleared entries.
         */
        public void unregisterListenersRequestingAutoUnregister() {
            for (Object listenerRequestingAutoUnregister : listenersRequestingAutoUnregister) {
                unregisterAvailabilityListener(listenerRequestingAutoUnregister);
                unregisterDownloadInfoListener(listenerRequestingAutoUnregister);
            }
        }

        /**
         * Registers the result set once for each supplemental data type it reports. AVAILABILITY
         * adds it to the availability list, DOWNLOAD_INFO to the download list, RESUMABLE_PLAYBACK
         * adds nothing, and any other value is logged. For example, types {AVAILABILITY,
         * DOWNLOAD_INFO} put it in both lists. With the flag set, it also joins this binder's
         * bulk-unregister set.
         */
        public void registerResultSet(YounifiedSortedResultSet resultSet, boolean forceAutoUnregisterUponUnbind) {
            if (forceAutoUnregisterUponUnbind) {
                listenersRequestingAutoUnregister.add(resultSet);
            }

            Set<SupplementalDataType> supplementalDataTypes = resultSet.getIncludedDataTypes();
            Logger.d(getClass().getName() + "#registerResultSet", "supplementalDataTypes=" + supplementalDataTypes.toString());
            for (SupplementalDataType supplementalDataType : supplementalDataTypes) {
                Logger.d(getClass().getName() + "#registerResultSet", "supplementalDataType=" + supplementalDataType);
                switch (supplementalDataType) {
                    case AVAILABILITY:
                        DataUpdateService.ListenerRegistrarBinder.this.registerAvailabilityListener(resultSet);
                        break;
                    case DOWNLOAD_INFO:
                        DataUpdateService.ListenerRegistrarBinder.this.registerDownloadInfoListener(resultSet);
                        break;
                    case RESUMABLE_PLAYBACK:
                        break;
                    default:
                        Logger.e(getClass().getName() + "#registerResultSet", "Unrecognized supplementalDataType to register: " + (supplementalDataType == null ? "null" : supplementalDataType.name()));
                        break;
                }
            }
        }

        /**
         * Removes the result set from both lists, whichever types it registered for.
         */
        public void unregisterResultSet(YounifiedSortedResultSet result) {
            DataUpdateService.ListenerRegistrarBinder.this.unregisterAvailabilityListener(result);
            DataUpdateService.ListenerRegistrarBinder.this.unregisterDownloadInfoListener(result);
        }
    }
}
