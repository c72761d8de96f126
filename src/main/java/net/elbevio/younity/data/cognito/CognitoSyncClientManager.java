/*
 * Keeps one process-wide Cognito Sync client whose dataset maps a video digest to its playback
 * position in seconds, stored as a string. At creation, and on each checkForUpdate, it reads a
 * CognitoBundle from the account store and, if the values are usable and have changed, builds a
 * new identity provider, credentials provider, sync manager and dataset in that order. Until such
 * a build succeeds the dataset is null, and every dataset method then does nothing or only logs.
 * Playback code writes positions through the ResumablePlaybackSynchronizer it hands out and reads
 * them back through getUniqueIdToVideoTimestampMap. The shared syncCallback settles every conflict
 * in favour of the server.
 */
package net.elbevio.younity.data.cognito;

import android.text.TextUtils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.amazonaws.regions.Regions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.service.media.video.ResumablePlaybackSynchronizer;

public class CognitoSyncClientManager {
    /**
     * Every timestamp is stored in this one dataset, so all devices signed in to the same identity
     * read and overwrite the same keys.
     */
    private static final String RESUMABLE_VIDEO_DATASET_NAME = "resumable_video_playback";

    private static CognitoSyncClientManager instance;
    private CognitoSyncManager syncClient;
    private Dataset dataset;
    private CognitoIdentityProvider identityProvider;
    private CognitoCachingCredentialsProvider credentialsProvider = null;

    private CognitoBundle cognitoBundle;

    /**
     * Passed to every synchronize call, including the one in clearDataset, so this conflict and
     * deletion policy applies to all syncs.
     */
    private Dataset.SyncCallback syncCallback = new Dataset.SyncCallback() {
        @Override
        public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
            Logger.d("CognitoSyncClientManager#Dataset.SyncCallback#onSuccess", "Successfully sync'd the dataset");
        }

        @Override
        public boolean onConflict(Dataset dataset, List<SyncConflict> conflicts) {
            Logger.d("CognitoSyncClientManager#Dataset.SyncCallback#onConflict", "conflicts in the datasets");
            List<Record> resolved = new ArrayList<>();
            // Every conflict is settled with the server's record, so a local position that
            // conflicts with the server is discarded in favour of the remote value.
            for (SyncConflict conflict : conflicts) {
                resolved.add(conflict.resolveWithRemoteRecord());
            }
            dataset.resolve(resolved);
            // Returning true lets the synchronize call continue after the resolved records have
            // been supplied.
            return true;
        }

        @Override
        public boolean onDatasetDeleted(Dataset dataset, String datasetName) {
            Logger.d("CognitoSyncClientManager#Dataset.SyncCallback#onDatasetDeleted", "remote and now local datasets are being deleted.");
            // Returning true accepts the remote deletion, so the local copy of the dataset is
            // deleted as well.
            return true;
        }

        @Override
        public boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames) {
            Logger.d("CognitoSyncClientManager#Dataset.SyncCallback#onDatasetsMerged", "dataset merged on the server... this may put the user in a bad state");
            return true;
        }

        @Override
        public void onFailure(DataStorageException dse) {
            Logger.e("CognitoSyncClientManager#Dataset.SyncCallback#onFailure", "failed to sync the dataset", dse);
        }
    };

    /**
     * Private, so the instance can only be created through getInstance. An unusable bundle skips
     * the build and leaves the dataset null until checkForUpdate later finds usable values.
     */
    private CognitoSyncClientManager() {
        MyDeviceAccountDataStore dataStore = new MyDeviceAccountDataStore(YounityApplication.getAppContext());
        cognitoBundle = CognitoBundle.createBundleFromDataStore(dataStore);

        if(cognitoBundle.isUsable()) rebuildClient(cognitoBundle);
    }

    /**
     * Compares the current bundle with a freshly read one and rebuilds only when the new bundle is
     * usable and something differs. A new bundle that is unusable is logged and leaves the
     * existing client running.
     */
    public void checkForUpdate() {
        MyDeviceAccountDataStore dataStore = new MyDeviceAccountDataStore(YounityApplication.getAppContext());
        CognitoBundle freshlyPulledCognitoBundle = CognitoBundle.createBundleFromDataStore(dataStore);

        if (freshlyPulledCognitoBundle.isUsable()) {
            if (!cognitoBundle.isUsable()) {
                // cognitoBundle is replaced only after rebuildClient has run, so during the
                // rebuild it still holds the previous bundle.
                rebuildClient(freshlyPulledCognitoBundle);
                cognitoBundle = freshlyPulledCognitoBundle;
            } else if (cognitoBundle.isDifferent(freshlyPulledCognitoBundle)) {
                if (cognitoBundle.needsCompleteRebuild(freshlyPulledCognitoBundle)) {
                    rebuildClient(freshlyPulledCognitoBundle);
                    cognitoBundle = freshlyPulledCognitoBundle;
                } else {

                    Logger.d(getClass().getName() + "#checkForUpdate", "Requesting an identity provider refresh with bundle: "
                            + freshlyPulledCognitoBundle.toString());

                    // This branch keeps the existing credentials provider, sync manager and
                    // dataset and only hands the new bundle to the identity provider built by an
                    // earlier rebuild.
                    identityProvider.refreshWithNewBundle(freshlyPulledCognitoBundle);
                    cognitoBundle = freshlyPulledCognitoBundle;
                }
            }
        } else {
            Logger.e(getClass().getName() + "#checkForUpdate", "Newest bundle from data store is unusable: " +
                    freshlyPulledCognitoBundle.toString());
        }
    }

    /**
     * If the region name does not parse, or no provider can be created, every field keeps its
     * previous object, so a failed rebuild leaves the old client in place.
     */
    private void rebuildClient(CognitoBundle freshlyPulledCognitoBundle) {
        Logger.d(getClass().getName() + "#rebuildClient", "Rebuilding (or initially building) client with bundle: "
                + freshlyPulledCognitoBundle.toString());

        Regions regions = freshlyPulledCognitoBundle.parseRegions();
        // Checks that a current bundle exists, which holds after the constructor's assignment even
        // when that bundle is unusable.
        if (regions != null && cognitoBundle != null) {
            identityProvider = CognitoIdentityProvider.createFromBundle(freshlyPulledCognitoBundle);
            if (identityProvider != null) {
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        YounityApplication.getAppContext(), identityProvider, regions);

                syncClient = new CognitoSyncManager(
                        YounityApplication.getAppContext(),
                        regions,
                        credentialsProvider);

                // The dataset is synced as soon as it is opened, so positions stored by other
                // devices are pulled in before any reads.
                dataset = syncClient.openOrCreateDataset(RESUMABLE_VIDEO_DATASET_NAME);
                syncResumablePlaybackDataset();
            }
        }
    }

    /**
     * Created lazily on the first call, and each later call returns the same instance.
     */
    public static CognitoSyncClientManager getInstance() {
        if (instance == null) instance = new CognitoSyncClientManager();
        return instance;
    }

    public ResumablePlaybackSynchronizer getResumablePlaybackSynchronizer(FileWrapper videoFile) {
        // Returns null when no client has been built yet or when the file is not resumable, so
        // callers must handle a missing synchronizer.
        if (dataset != null && videoFile.isResumable())
            return new ResumablePlaybackSynchronizer(videoFile) {
                @Override
                public void syncTime(String digest, int progressSeconds, boolean pushToServer) {
                    // A position within 2 seconds of the end counts as finished. For a 120-second
                    // video, 118 is stored as given, while 119 marks the video as completed and
                    // stores 120.
                    if (progressSeconds + 2 <= videoFile.duration) {
                        saveVideoTimestamp(digest, progressSeconds);
                        if (pushToServer) syncResumablePlaybackDataset();
                    } else {
                        // The completed path always pushes to the server, even when pushToServer
                        // is false.
                        setVideoAsCompleted();
                    }
                }

                @Override
                public void setVideoAsCompleted() {
                    // Completion is stored as a position equal to the full duration, not as a
                    // separate flag, using the digest of the file this synchronizer was built for.
                    saveVideoTimestamp(videoFile.digest, videoFile.duration.intValue());
                    syncResumablePlaybackDataset();
                }

                @Override
                public void clearTimestamp(String digest) {
                    removeVideoTimestamp(digest);
                }
            };
        else
            return null;
    }


    public void saveVideoTimestamp(String videoID, int timestamp) {
        if (dataset != null) {
            // Only positive positions are written, so a position of 0 is logged as an error and
            // not stored, and any earlier value for that video is left unchanged.
            if (!TextUtils.isEmpty(videoID) && timestamp > 0) {
                // This changes only the local dataset. The value reaches other devices only on the
                // next synchronize.
                dataset.put(videoID, Integer.toString(timestamp));
                Logger.d("CognitoSyncClientManager#saveVideoTimestamp", "adding or updating a video from the sync dataset: " + timestamp);
            } else {
                Logger.e(getClass().getName() + "#saveVideoTimestamp",
                        "videoId was null!!! or timstamp was < 0. Timestamp: " + timestamp);
            }
        } else {
            Logger.e(getClass().getName() + "#saveVideoTimestamp", "dataset was null!!!!!!");
        }
    }

    /**
     * Removes the key locally only. Without a later sync the removal stays on this device.
     */
    public void removeVideoTimestamp(String videoID) {
        if (dataset != null && !TextUtils.isEmpty(videoID)) {
            dataset.remove(videoID);
            Logger.d("CognitoSyncClientManager#removeVideoTimestamp", "Removing a video from the sync dataset");
        }
    }

    public void syncResumablePlaybackDataset() {
        //this calls onSuccess, onConflict, onDatasetDeleted, onDatasetMerged and onFailure appropriately
        if (dataset != null) {
            dataset.synchronize(syncCallback);
            Logger.d("CognitoSyncClientManager#syncResumablePlaybackDataset", "Syncing cognito datasets");
        }
    }

    /**
     * Reads use the digest as the key but the result is keyed by uniqueId, in sorted TreeMap
     * order. Files with no digest, no stored value or a value that is not a number are left out,
     * and an empty map is returned when no dataset exists.
     */
    public Map<String, Integer> getUniqueIdToVideoTimestampMap(List<FileWrapper> videoFiles) {
        Map<String, Integer> uniqueIdToVideoTimestampMap = new TreeMap<>();
        if (dataset != null) {
            for (FileWrapper videoFile : videoFiles) {
                if (videoFile.digest != null) {
                    String strTimestamp = dataset.get(videoFile.digest);
                    if (!TextUtils.isEmpty(strTimestamp)) {
                        try {
                            int time = Integer.parseInt(strTimestamp);
                            // If two files share a uniqueId, the file that comes later in the list
                            // overwrites the earlier entry.
                            uniqueIdToVideoTimestampMap.put(videoFile.uniqueId, time);
                        } catch (Exception e) {
                            Logger.e("CognitoSyncClientManager#getVideoTimestamp", "Error converting string timestamp from congnito to int", e);

                        }
                    }
                }
            }
        } else {
            Logger.e(getClass().getName() + "#getUniqueIdToVideoTimestampMap", "dataset was null");
        }
        return uniqueIdToVideoTimestampMap;
    }

    public void clearDataset() {
        if (dataset != null) {
            // The delete happens locally first, and the synchronize that follows sends it to the
            // server, so the order of these two calls matters.
            dataset.delete();
            dataset.synchronize(syncCallback);
            Logger.d("CognitoSyncClientManager#clearDataset", "deleting the local dataset's records then syncing the deletes");
        }
    }

    /**
     * Wipes data through the sync manager rather than the dataset, so it works whenever a client
     * has been built, even when no dataset has been opened.
     */
    public void clearAllAccountData() {
        if (syncClient != null) {
            syncClient.wipeData();
            Logger.d("CognitoSyncClientManager#clearAllAccountData", "Clearing all data and creds for cognito sync");
        }
    }
}
