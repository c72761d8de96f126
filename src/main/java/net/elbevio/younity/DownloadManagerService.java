/*
 * Runs a bound Android service that downloads files and photo items, counts how many are still
 * outstanding, keeps a foreground notification up while that count is above zero, and passes
 * batched progress and deletion updates to the rest of the app through a local broadcast. Clients
 * call the inner binder, which raises the count and either queues the items until leftover pending
 * downloads from an earlier session have been deleted or starts a download use case for each one
 * at once. Use case callbacks record cancelable futures, feed updates into a broadcast throttled
 * to one per 100 ms, and lower the count when a download completes. The count, the queues and the
 * future map share one lock, while the pending update collections and the timer state share a
 * second lock. The notification's stop action sends a broadcast that this service receives itself,
 * which cancels every current download.
 */
package net.elbevio.younity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Future;

import javax.inject.Inject;

import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCase;
import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCaseInterface;
import net.elbevio.younity.presentation.di.component.PresentationDomainBridgeComponent;
import net.elbevio.younity.presentation.view.model.MediaType;

/**
 * Android Service which should be responsible for managing all downloads taken on by the
 * Younity app. This Service tracks connected clients via the bind/unbind methods and stops
 * itself once no client is bound and no downloads are in progress; while downloads are in
 * progress it runs in the foreground. Tasks can be submitted to it by binding to it to access
 * a reference to its DownloadManagerBinder, then subsequently issuing download management
 * requests.
 */
public class DownloadManagerService extends Service {
    /**
     * The one binder instance returned from onBind, so every bound client works on this service's
     * state.
     */
    private final DownloadManagerBinder binder = new DownloadManagerBinder();

    /**
     * The same id is passed to startForeground and to every later notify call, so each update
     * replaces the single download notification.
     */
    public static final int DOWNLOAD_SERVICE_NOTIFICATION_ID = 808;
    /**
     * Shared by the stop button's PendingIntent and the receiver's IntentFilter, so a press on the
     * button reaches the receiver below.
     */
    public static final String DOWNLOADING_CANCELLED_INTENT_ACTION = "downloading_cancelled";
    /**
     * True from startForeground until stopForeground; updateDownloadsInProgress reads it to choose
     * between a plain notify and entering the foreground.
     */
    protected boolean currentlyForegrounded = false;
    /**
     * Set by onBind and onRebind and cleared by onUnbind; the service may only stop itself while
     * this is false.
     */
    private boolean clientIsBound;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the service.
     */
    private final BroadcastReceiver downloadManagerReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DOWNLOADING_CANCELLED_INTENT_ACTION)) {
                stopAllDownloads();
            }
        }
    };

    /**
     * The injected use cases stay null until injectService runs in onCreate.
     */
    @Inject
    DeletePendingDownloadsUseCase deletePendingDownloadsUseCase;

    @Inject
    DownloadFileUseCase downloadFileUseCase;

    @Inject
    DownloadPhotoItemUseCase downloadPhotoItemUseCase;

    @Inject
    DeleteDownloadUseCase deleteDownloadUseCase;

    @Inject
    StopAllCurrentDownloadsUseCase stopAllCurrentDownloadsUseCase;

    /**
     * Outstanding downloads, counting items that are still queued as well as running ones; it is
     * guarded by downloadManagingLock and drives both the notification and self-stopping.
     */
    private int downloadsInProgress = 0;
    /**
     * Guards the count, both queues, pendingDownloadsCleared and the future map, so a submission
     * cannot slip between the queue drain and the flag change.
     */
    private final Object downloadManagingLock = new Object();
    /**
     * Guards the two pending update collections, lastBroadcastTime and the timer fields, and is
     * separate from downloadManagingLock.
     */
    private final Object broadcastTimerLock = new Object();
    /**
     * Filled when a request is created and emptied on completion; the whole map is handed to the
     * stop-all use case so running downloads can be cancelled.
     */
    private Map<String, Future<File>> uniqueIdToCurrentDownloadTaskMap = new TreeMap<>();
    /**
     * Stays false until deletePendingDownloadsCallback fires; until then submissions go to the two
     * queues below.
     */
    private boolean pendingDownloadsCleared = false;
    private List<FileWrapper> filesAwaitingPendingDownloadsClear = new LinkedList<>();
    private List<PhotoItemWrapper> photoItemsAwaitingPendingDownloadsClear = new LinkedList<>();

    /**
     * Starts at 0, so the first update finds a gap far above 100 ms and is broadcast at once.
     */
    private long lastBroadcastTime;
    private Timer broadcastTimer;
    private boolean broadcastTimerActive;
    private final int MIN_BROADCAST_WAIT_MILLIS = 100;

    /**
     * Keyed by uniqueFileId, so several updates for one download within a single window shrink to
     * the latest one.
     */
    private Map<String, DownloadWrapper> uniqueIdToDownloadInfoMap =
            new TreeMap<>();
    /**
     * A set, so an id reported more than once before a broadcast is sent only once.
     */
    private Set<String> uniqueMetaDataIdsForDeletedDownloads = new TreeSet<>();

    /**
     * Injection must come first because the pending deletion call below uses an injected field.
     */
    @Override
    public void onCreate() {
        Logger.d(getClass().getName() + "#onCreate", "Service has been created.");
        PresentationDomainBridgeComponent bridgeComponent = YounityApplication.getBridgeComponent();
        bridgeComponent.injectService(this);
        registerReceiver(downloadManagerReciever, new IntentFilter(DOWNLOADING_CANCELLED_INTENT_ACTION));

        // Delete pending downloads from a previous session, if any exist.
        deletePendingDownloadsUseCase.executeDefaultEnvironment(deletePendingDownloadsCallback);

    }

    /**
     * Callers already hold downloadManagingLock, and the nested synchronized block is reentrant.
     * Example: 0 to 3 enters the foreground with a notification showing 3; 3 to 2 replaces it
     * through notify; 2 to 0 leaves the foreground and removes the notification; 0 to 0 does
     * nothing.
     */
    protected void updateDownloadsInProgress(int newValue) {
        synchronized (downloadManagingLock) {
            if (downloadsInProgress == 0) {
                // Transitioning from OFF to ON -- activate notification.
                if (newValue != 0) {
                    Notification currentDownloadsNotification = createDownloadsNotification(newValue);

                    // If the service is already in the foreground, only the notification contents
                    // need replacing.
                    if (currentlyForegrounded) {
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.notify(DOWNLOAD_SERVICE_NOTIFICATION_ID, currentDownloadsNotification);
                    } else {
                        currentlyForegrounded = true;
                        startForeground(DOWNLOAD_SERVICE_NOTIFICATION_ID, currentDownloadsNotification);
                    }
                }
            } else { // Downloads in progress
                 if (newValue == 0) {
                    // Transitioning from ON to OFF -- hide notification.
                    currentlyForegrounded = false;
                    stopForeground(true);
                } else {
                    // Existence of ongoing downloads... create updated notification based on active
                    // downloads count.
                    Notification currentDownloadsNotification =
                            createDownloadsNotification(newValue);
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.notify(DOWNLOAD_SERVICE_NOTIFICATION_ID, currentDownloadsNotification);
                }
            }
            // Stored last so that the branches above compare the old value with the new one.
            downloadsInProgress = newValue;
        }
    }

    /**
     * The notification's text holds the count, and its stop action fires the cancel broadcast this
     * service listens for.
     */
    private Notification createDownloadsNotification(int newValue) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(YounityApplication.getAppContext());
        String contextText = createContentText(newValue);
        notificationBuilder.setContentTitle(getString(R.string.download_files_title));
        notificationBuilder.setContentText(contextText);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_younity);

        // Broadcast sent when the stop action is pressed
        Intent intent = new Intent(DOWNLOADING_CANCELLED_INTENT_ACTION);
        // Request code 0 and flags 0 give an equal PendingIntent on every rebuild, so the system
        // reuses the existing one.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        notificationBuilder.addAction(android.R.drawable.ic_delete,
                getString(R.string.stop_title),
                deleteIntent);

        return notificationBuilder.build();
    }


    /**
     * START_NOT_STICKY: if the system kills the service, it is not recreated just to resume;
     * downloads come in through the binder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(getClass().getCanonicalName() + "#onStartCommand", "Service has been explicitly started.");
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(getClass().getCanonicalName() + "#onBind", "First client has been bound to the service.");
        clientIsBound = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.d(getClass().getCanonicalName() + "#onRebind", "The first previous client has been rebound to the service.");
        clientIsBound = true;
    }

    /**
     * String concatenation puts the number first, so 3 gives "3" followed by a space and the
     * suffix.
     */
    private String createContentText(int downloadsInProgressValue) {
        return downloadsInProgressValue + " ".concat(getString(R.string.files_remaining_suffix));
    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when a client binds again, so
     * clientIsBound is set again on that path.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(getClass().getCanonicalName() + "#onUnbind", "UNCATEGORIZED clients have been unbound from the server and a shutdown countdown is being issued.");
        clientIsBound = false;
        // Stop now if no downloads remain
        synchronized (downloadManagingLock) {
            stopIfNoLongerNeeded();
            return true;
        }
    }

    /**
     * Callers hold downloadManagingLock; the service stops only when both the count is zero and no
     * client is bound.
     */
    private void stopIfNoLongerNeeded() {
        if (downloadsInProgress == 0 && !clientIsBound) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(getClass().getCanonicalName() + "#onDestroy", "Service is being destroyed.");
        unregisterReceiver(downloadManagerReciever);
    }

    public class DownloadManagerBinder extends Binder {
        /**
         * The count rises by the list size before the items are queued or started, so the
         * notification counts queued items; an empty list leaves the count as it is.
         */
        public void submitFilesForDownload(List<FileWrapper> files) {
            synchronized (downloadManagingLock) {
                updateDownloadsInProgress(downloadsInProgress + files.size());
                // Items submitted before the pending deletion finishes are queued and started
                // later by deletePendingDownloadsCallback.
                if (!pendingDownloadsCleared) {
                    filesAwaitingPendingDownloadsClear.addAll(files);
                } else {
                    for (FileWrapper file : files) {
                        // Each file gets a use case instance of its own, so each has its own
                        // request and future.
                        downloadFileUseCase.createNewDownloadFileUseCase().executeDefaultEnvironment(downloadFileCallback, file, true);
                    }
                }
            }
        }

        public void submitPhotoItemsForDownload(List<PhotoItemWrapper> photoItems) {
            synchronized (downloadManagingLock) {
                updateDownloadsInProgress(downloadsInProgress + photoItems.size());
                if (!pendingDownloadsCleared) {
                    photoItemsAwaitingPendingDownloadsClear.addAll(photoItems);
                } else {
                    for (PhotoItemWrapper photoItem : photoItems) {
                        downloadPhotoItemUseCase.createNewDownloadPhotoItemUseCase().executeDefaultEnvironment(downloadPhotoItemCallback, photoItem, true);
                    }
                }
            }
        }

        /**
         * Deletions leave the download count as it is; the deleted ids reach clients through
         * deleteDownloadCallback and the throttled broadcast.
         */
        public void submitFilesForDeletion(List<FileWrapper> files) {
            synchronized (downloadManagingLock) {
                deleteDownloadUseCase.createNewDeleteDownloadUseCase().executeDefaultEnvironmentForFiles(deleteDownloadCallback, files);
            }
        }

        public void submitPhotoItemsForDeletion(List<PhotoItemWrapper> photoItems) {
            synchronized (downloadManagingLock) {
                synchronized (downloadManagingLock) {
                    deleteDownloadUseCase.createNewDeleteDownloadUseCase().executeDefaultEnvironmentForPhotoItems(deleteDownloadCallback, photoItems);
                }
            }
        }
    }

    /**
     * Throttle: if the last broadcast was at t=1000 and an update arrives at 1040, the gap is 40,
     * so a timer is set for 60 ms and fires at 1100, sending everything collected by then. An
     * update at 1250 with no timer running finds a gap of 150 and is sent at once. Updates that
     * arrive while a timer is set only join the batch.
     */
    private void onDownloadUpdate(DownloadWrapper updatedDownload) {
        long curTime = System.currentTimeMillis();
        synchronized (broadcastTimerLock) {
            long timeSinceLastBroadcast = curTime - lastBroadcastTime;
            uniqueIdToDownloadInfoMap.put(updatedDownload.uniqueFileId, updatedDownload);
            if (!broadcastTimerActive && timeSinceLastBroadcast >= MIN_BROADCAST_WAIT_MILLIS) {
                broadcastDownloadUpdates();
            } else if (!broadcastTimerActive) {
                broadcastTimerActive = true;
                broadcastTimer = new Timer();
                // The delay is what remains of the 100 ms window measured from the last broadcast.
                broadcastTimer.schedule(createBroadcastTimerTask(),
                        MIN_BROADCAST_WAIT_MILLIS - timeSinceLastBroadcast);
            }
        }
    }

    /**
     * Uses the same throttle as onDownloadUpdate and the same timer flag, so deletions and
     * progress updates go out in the same broadcast.
     */
    private void onDeletesProcessed(List<String> uniqueMetaDataIds) {
        long curTime = System.currentTimeMillis();
        synchronized (broadcastTimerLock) {
            long timeSinceLastBroadcast = curTime - lastBroadcastTime;
            uniqueMetaDataIdsForDeletedDownloads.addAll(uniqueMetaDataIds);
            if (!broadcastTimerActive && timeSinceLastBroadcast >= MIN_BROADCAST_WAIT_MILLIS) {
                broadcastDownloadUpdates();
            } else if (!broadcastTimerActive) {
                broadcastTimerActive = true;
                broadcastTimer = new Timer();
                broadcastTimer.schedule(createBroadcastTimerTask(),
                        MIN_BROADCAST_WAIT_MILLIS - timeSinceLastBroadcast);
            }
        }
    }

    /**
     * The task runs on the timer's thread, so it takes broadcastTimerLock before sending, then
     * clears the flag so the next update can decide again.
     */
    @NonNull
    private TimerTask createBroadcastTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                synchronized (broadcastTimerLock) {
                    broadcastDownloadUpdates();
                    broadcastTimerActive = false;
                }
            }
        };
    }

    /**
     * Callers hold broadcastTimerLock. The values are copied into ArrayLists because the Intent
     * extras need that type, and both lists are sent even when one of them is empty; receivers
     * must use these same action and extra keys.
     */
    private void broadcastDownloadUpdates() {
        ArrayList<DownloadWrapper> updatedDownloadList =
                new ArrayList<>(uniqueIdToDownloadInfoMap.size());
        for (DownloadWrapper downloadInfo : uniqueIdToDownloadInfoMap.values()) {
            updatedDownloadList.add(downloadInfo);
        }
        ArrayList<String> deletedDownloadMetaDataIds =
                new ArrayList<>(uniqueMetaDataIdsForDeletedDownloads.size());
        for (String uniqueId : uniqueMetaDataIdsForDeletedDownloads) {
            deletedDownloadMetaDataIds.add(uniqueId);
        }
        Intent downloadUpdatesIntent = new Intent("DOWNLOAD_UPDATES_INTENT_FILTER_ARG");
        downloadUpdatesIntent.putParcelableArrayListExtra("UPDATED_DOWNLOAD_INFO_ARRAYLIST", updatedDownloadList);
        downloadUpdatesIntent.putStringArrayListExtra("RECENTLY_DELETED_DOWNLOAD_UNIQUE_FILE_ID_ARRAYLIST",
                deletedDownloadMetaDataIds);
        LocalBroadcastManager.getInstance(YounityApplication.getAppContext())
                .sendBroadcast(downloadUpdatesIntent);
        // Clearing after the send means the next batch holds only newer updates, and stamping the
        // time restarts the 100 ms window.
        uniqueIdToDownloadInfoMap.clear();
        uniqueMetaDataIdsForDeletedDownloads.clear();
        lastBroadcastTime = System.currentTimeMillis();
    }

    private final DownloadFileUseCaseInterface.Callback downloadFileCallback = new DownloadFileUseCaseInterface.Callback() {
        @Override
        public void onDownloadRequestCreated(FileWrapper file, Future<File> cancelableRequest, DownloadWrapper downloadInfo) {
            synchronized (downloadManagingLock) {
                uniqueIdToCurrentDownloadTaskMap.put(file.getUniqueId(), cancelableRequest);
            }
            onDownloadUpdate(downloadInfo);
        }

        @Override
        public void onDownloadProgressUpdated(FileWrapper fileDownloadUpdated, DownloadWrapper downloadInfo) {
            onDownloadUpdate(downloadInfo);
        }

        @Override
        public void onDownloadRequestCompleted(FileWrapper file, boolean success, DownloadWrapper downloadInfo) {
            // A successful download is sent as an update and logged for analytics; a failed one is
            // reported to clients as a deleted id.
            if (success) {
                onDownloadUpdate(downloadInfo);
                EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(file);
                Event.downloadItem(contentType, file.videoType);
                // The video transfer event is logged only when the media type equals the VIDEO
                // value.
                if (file.getMediaType() != null &&
                        file.getMediaType() == MediaType.VIDEO.getValue()) {
                    Event.videoDataTransfer(EventEnum.VideoTransferMethod.DOWNLOADED,
                            file.videoType);
                }
            } else {
                List<String> deletedDownloads = new LinkedList<String>();
                deletedDownloads.add(file.getUniqueId());
                onDeletesProcessed(deletedDownloads);
            }
            // Every completion lowers the count by one whatever the outcome, never below zero;
            // this pairs with the increase made on submission.
            synchronized (downloadManagingLock) {
                // Removes the finished request so it is not passed to a later stop-all, then
                // lowers the count and checks whether the service can stop.
                uniqueIdToCurrentDownloadTaskMap.remove(file.getUniqueId());
                updateDownloadsInProgress(Math.max(0, downloadsInProgress - 1));
                stopIfNoLongerNeeded();
            }
        }
    };

    /**
     * Unlike the file callback, a completed photo item is reported as an update whatever the
     * outcome, and the analytics event is logged only on success.
     */
    private final DownloadPhotoItemUseCaseInterface.Callback downloadPhotoItemCallback = new DownloadPhotoItemUseCaseInterface.Callback() {
        @Override
        public void onDownloadRequestCreated(PhotoItemWrapper photoItem, Future<File> cancelableRequest, DownloadWrapper downloadInfo) {
            synchronized (downloadManagingLock) {
                uniqueIdToCurrentDownloadTaskMap.put(photoItem.getUniqueId(), cancelableRequest);
            }
            onDownloadUpdate(downloadInfo);
        }

        @Override
        public void onDownloadProgressUpdated(PhotoItemWrapper photoItemUpdated, DownloadWrapper downloadInfo) {
            onDownloadUpdate(downloadInfo);
        }

        @Override
        public void onDownloadRequestCompleted(PhotoItemWrapper photoItem, boolean success, DownloadWrapper downloadInfo) {
            onDownloadUpdate(downloadInfo);
            synchronized (downloadManagingLock) {
                uniqueIdToCurrentDownloadTaskMap.remove(photoItem.getUniqueId());
                updateDownloadsInProgress(Math.max(0, downloadsInProgress - 1));
                stopIfNoLongerNeeded();
            }
            if (success) {
                Event.downloadItem(EventEnum.ContentType.getContentType
                        (photoItem), null);
            }
        }
    };

    /**
     * Sets the flag and starts the queued items in the order they were submitted, all under the
     * same lock the binder uses; the count is not changed here because it was raised on
     * submission.
     */
    private final DeletePendingDownloadsUseCaseInterface.Callback deletePendingDownloadsCallback = new DeletePendingDownloadsUseCaseInterface.Callback() {
        @Override
        public void onPendingDownloadsDeleted() {
            synchronized (downloadManagingLock) {
                pendingDownloadsCleared = true;
                for (FileWrapper file : filesAwaitingPendingDownloadsClear) {
                    downloadFileUseCase.createNewDownloadFileUseCase().executeDefaultEnvironment(downloadFileCallback, file, true);
                }
                filesAwaitingPendingDownloadsClear.clear();
                for (PhotoItemWrapper photoItem : photoItemsAwaitingPendingDownloadsClear) {
                    downloadPhotoItemUseCase.createNewDownloadPhotoItemUseCase().executeDefaultEnvironment(downloadPhotoItemCallback, photoItem, true);
                }
                photoItemsAwaitingPendingDownloadsClear.clear();
            }
        }
    };

    /**
     * The stopped ids go to clients as deletions, and the count is forced to zero, which ends the
     * foreground state and may stop the service.
     */
    private final StopAllCurrentDownloadsUseCaseInterface.Callback stopAllCurrentDownloadsCallback = new StopAllCurrentDownloadsUseCaseInterface.Callback() {
        @Override
        public void onDownloadsStopped(List<String> affectedUniqueIds) {
            onDeletesProcessed(affectedUniqueIds);
            // Leaves the foreground and removes the notification at once, resetting the count.
            synchronized (downloadManagingLock) {
                updateDownloadsInProgress(0);
                stopIfNoLongerNeeded();
            }
        }
    };

    /**
     * Forwards the deleted ids into the throttled broadcast.
     */
    private final DeleteDownloadUseCaseInterface.Callback deleteDownloadCallback = new DeleteDownloadUseCaseInterface.Callback() {
        @Override
        public void onDeleteRequestCompleted(List<String> uniqueIds) {
            onDeletesProcessed(uniqueIds);
        }
    };

    /**
     * Called by the receiver when the stop action is pressed; the live future map is passed while
     * the lock is held.
     */
    protected void stopAllDownloads() {
        synchronized(downloadManagingLock) {
            stopAllCurrentDownloadsUseCase.createNewStopAllCurrentDownloadsUseCase().executeDefaultEnvironment(stopAllCurrentDownloadsCallback, uniqueIdToCurrentDownloadTaskMap);
        }
    }
}
