/*
 * Pulls the metadata changes for one volume of one device since the last sequence number the app
 * holds for it, and applies them to local storage. execute stores the target uuids, links the
 * callback to this instance and runs reroutableRun on another thread; reroutableRun resolves the
 * Device and Volume, starts the data channel manager and resets the per-run limits.
 * runWithUrlHelper then issues requests, and the callback applies each response, advances the
 * stored sequence and decides whether to ask again through continuePolling. A rescan wipes the
 * volume's metadata and downloaded files, and the other ends of a run go through
 * notifyUseCaseCompleted.
 */
package net.elbevio.younity.domain.use_case.polling;

import greendao.Device;
import greendao.Download;
import greendao.File;
import greendao.PhotoItem;
import greendao.Volume;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.DeletePhotoItemWrapper;
import net.elbevio.younity.data.entity.serializable.DeleteFileWrapper;
import net.elbevio.younity.data.entity.serializable.DeletePlaylistWrapper;
import net.elbevio.younity.data.entity.serializable.PlaylistJsonObject;
import net.elbevio.younity.data.entity.serializable.UpdateVolumeMetaDataResponse;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.VolumeMetaDataClientInterface;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.DeviceDataChannelAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.InlineNotificationManager;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

/**
 * Holds per-run state in fields, so one instance serves one volume poll at a time;
 * createNewUpdateVolumeMetaDataUseCase gives a fresh one.
 */
public class UpdateVolumeMetaDataUseCase extends DeviceDataChannelAbstractUseCase implements UpdateVolumeMetaDataUseCaseInterface {

    /**
     * Told through taskCompleted, on the post-execution thread, when the run ends.
     */
    private TaskTrackingThread looperTaskTrackingThread;

    /**
     * Set by execute and read on the worker thread and by the callback.
     */
    private String targetDeviceUuid;
    private String targetVolumeUuid;

    /**
     * Resolved in reroutableRun; the callback stamps their uuids onto received items and reads and
     * moves the volume's sequence.
     */
    private Device targetDevice;
    private Volume targetVolume;


    private MetaDataRepository metaDataRepository;

    private DownloadRepository downloadRepository;

    /**
     * Start of the current run, used for the 90,000 ms (90 s) time budget checked after each
     * applied chunk.
     */
    private long startTime;
    /**
     * A chunk whose sequence advance is at most this counts as small, meaning the volume is close
     * to caught up.
     */
    private int SMALL_CHUNK_SIZE_THRESHOLD = 1000;
    /**
     * After this many small chunks in one run, polling rolls over to the next poll instead of
     * looping.
     */
    private int SMALL_CHUNK_SIZE_ATTEMPT_COUNT_LIMIT = 3;
    /**
     * Reset to 0 at the start of each reroutableRun.
     */
    private int smallChunkAttemptNumber = 0;
    /**
     * Shared by the request loop and the callback: true makes runWithUrlHelper send another
     * request, and notifyUseCaseCompleted sets it back to false.
     */
    boolean continuePolling = false;

    /**
     * Only cloudDeviceRepository and metaDataRepository are checked for null here.
     */
    @Inject
    public UpdateVolumeMetaDataUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, ApiClientBuilder apiClientBuilder) {
        super(cloudDeviceRepository, accountRepository, apiClientBuilder);
        if (cloudDeviceRepository == null || metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.metaDataRepository = metaDataRepository;
        this.downloadRepository = downloadRepository;
    }

    /**
     * Builds a new instance over the same repositories and client builder, so its run state starts
     * empty.
     */
    @Override
    public UpdateVolumeMetaDataUseCase createNewUpdateVolumeMetaDataUseCase() {
        return new UpdateVolumeMetaDataUseCase(accountRepository, cloudDeviceRepository, metaDataRepository, downloadRepository, apiClientBuilder);
    }

    @Override
    public void execute(TaskTrackingThread looperTaskTrackingThread, String targetDeviceUuid, String targetVolumeUuid, ThreadExecEnvironment threadExecEnvironment) {
        this.looperTaskTrackingThread = looperTaskTrackingThread;
        this.targetDeviceUuid = targetDeviceUuid;
        this.targetVolumeUuid = targetVolumeUuid;
        // The callback is linked to this instance before the work is started on another thread.
        this.updatedVolumeMetaDataCallback.setUpperLevelLinker(this);
        this.executeTaskDifferentThread(threadExecEnvironment);
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        // The volume is looked up within the resolved device, so the device must be fetched first.
        targetDevice = cloudDeviceRepository.getDeviceByUuid(targetDeviceUuid);
        targetVolume = cloudDeviceRepository.getVolumeByUuid(targetVolumeUuid, targetDevice);

        this.initializeDataChannelManager(targetDevice, targetVolume);

        startTime = System.currentTimeMillis();
        // A fresh run gets the full small-chunk allowance and a new 90 s window.
        smallChunkAttemptNumber = 0;
        runWithDataChannelManager();
    }

    @Override
    protected void runWithUrlHelper(VariablePathUrlHelper urlHelper) throws GeneralYounityException {
        // Each pass builds a new client and asks for changes after targetVolume's current
        // sequence; the loop only repeats if continuePolling is true once the call has returned.
        do {
            VolumeMetaDataClientInterface volumeMetaDataClient = apiClientBuilder.createVolumeMetaDataClient();
            volumeMetaDataClient.getUpdatedVolumeMetaData(updatedVolumeMetaDataCallback, urlHelper, targetVolume.getLastUpdateSequence(), targetVolumeUuid, targetDevice.getName());
        }
        while(continuePolling);
    }

    @Override
    protected void noWorkingChannelAvailable() {
        Logger.w(this.getClass().getName() + "#noWorkingChannelAvailable", "Device could not be reached when doing a volume meta data update for volume with uuid: " + targetVolumeUuid + " on device with uuid: " + targetDeviceUuid);
        notifyUseCaseCompleted();
    }

    private final VolumeMetaDataClientInterface.GetUpdatedVolumeMetaDataCallback updatedVolumeMetaDataCallback = new VolumeMetaDataClientInterface.GetUpdatedVolumeMetaDataCallback() {

        @Override
        public void onGetUpdatedVolumeMetaData(UpdateVolumeMetaDataResponse volumeMetaDataResponse) {
            // Thread.interrupted() clears the flag, so it is set again to keep the interrupt
            // visible, and the response is then dropped without being applied.
            if (Thread.interrupted()) {
                Thread.currentThread().interrupt();
                notifyUseCaseCompleted();
            } else {
                List<String> filePathHashesToDelete = new LinkedList<>();
                // The file delete and file update wrappers are read without a null check, so the
                // response is expected to carry both; the playlist and photo item parts fall back
                // to empty.
                for (DeleteFileWrapper deleteFileWrapper : volumeMetaDataResponse.deleteFileWrapper.deleteFileWrappers) {
                    filePathHashesToDelete.add(deleteFileWrapper.pathHashToDelete);
                }

                File[] newOrUpdatesFiles = volumeMetaDataResponse.fileUpdatesWrapper.fileUpdates;
                for (File file : newOrUpdatesFiles) {
                    file.setDeviceUuid(targetDevice.getUuid());
                    file.setVolumeUuid(targetVolume.getUuid());
                    // Ids from the response are dropped; with greenDAO a null key lets the local
                    // store assign its own on insert.
                    file.setId(null); //VERY VERY IMPORTANT!!!
                }

                List<String> playlistPidsToDelete = new LinkedList<>();
                if (volumeMetaDataResponse.deletePlaylistWrapper != null) { // If no playlists have been deleted, this will be null...
                    for (DeletePlaylistWrapper deletePlaylistWrapper : volumeMetaDataResponse.deletePlaylistWrapper.deletePlaylistWrappers) {
                        playlistPidsToDelete.add(deletePlaylistWrapper.playlistIdToDelete);
                    }
                }

                PlaylistJsonObject[] newOrUpdatesPlaylists;
                if (volumeMetaDataResponse.playlistUpdatesWrapper != null) // If no playlists have been added, this will be null...
                {
                    newOrUpdatesPlaylists = volumeMetaDataResponse.playlistUpdatesWrapper.playlistUpdates;
                    for (PlaylistJsonObject file : newOrUpdatesPlaylists) {
                        file.setId(null);
                    }
                } else {
                    newOrUpdatesPlaylists = new PlaylistJsonObject[0];
                }

                List<String> photoItemsUuidsToDelete = new LinkedList<>();
                if (volumeMetaDataResponse.deletePhotoItemSequenceWrapper != null) { // If no photoItems have been deleted, this will be null...
                    for (DeletePhotoItemWrapper deletePhotoItemWrapper : volumeMetaDataResponse.deletePhotoItemSequenceWrapper.deletePhotoItemSequenceWrappers) {
                        photoItemsUuidsToDelete.add(deletePhotoItemWrapper.photoItemUuidToDelete);
                    }
                }
                PhotoItem[] newOrUpdatedPhotoItems;
                if (volumeMetaDataResponse.photoItemUpdatesWrapper != null) { // If no photoItems have been added, this will be null...
                    newOrUpdatedPhotoItems = volumeMetaDataResponse.photoItemUpdatesWrapper.photoItems;
                    for (PhotoItem photoItem : newOrUpdatedPhotoItems) {
                        photoItem.setId(null); //VERY VERY IMPORTANT!!!
                        photoItem.setDeviceUuid(targetDevice.getUuid());
                        photoItem.setVolumeUuid(targetVolume.getUuid());
                    }
                } else {
                    newOrUpdatedPhotoItems = new PhotoItem[0];
                }

                // How far this response moves the volume, e.g. last 5000 and response 5600 give
                // 600.
                long sequenceSize = volumeMetaDataResponse.sequenceNumber - targetVolume.getLastUpdateSequence();

                // The start event fires only on a volume's first pull, and only for a response at
                // sequence 0.
                if (targetVolume.getFirstMetaDataPull()) {
                    if (volumeMetaDataResponse.sequenceNumber == 0) {
                        Event.metaDataTransferStart();
                    }
                }

                // Reaching the ending sequence number means the volume is caught up, which also
                // closes out a first pull.
                if (volumeMetaDataResponse.sequenceNumber == volumeMetaDataResponse.endingSequenceNumber) {

                    if (targetVolume.getFirstMetaDataPull()) {
                        Event.metaDataTransferEnd();
                        cloudDeviceRepository.notifyFirstMetaDataPullComplete(targetVolumeUuid, targetDevice);
                    }
                    Logger.d("notifying volume is no longer polled", "" + volumeMetaDataResponse.sequenceNumber);
                } else {
                    Logger.d("notifying volume beig polled by sequence number", volumeMetaDataResponse.sequenceNumber + " / " + volumeMetaDataResponse.endingSequenceNumber);
                }

                // Changes are applied only when the sequence moves forward; a response at or
                // behind the stored sequence is discarded and ends the run.
                if (sequenceSize > 0) {
                    List<String> uniqueIdsForDeletedMetaData = metaDataRepository.updateMetaData(newOrUpdatesFiles, filePathHashesToDelete,
                            targetDevice, targetVolume, newOrUpdatesPlaylists,
                            playlistPidsToDelete, newOrUpdatedPhotoItems, photoItemsUuidsToDelete,
                            volumeMetaDataResponse.sequenceNumber);

                    // Downloads tied to metadata that the repository reports as deleted are
                    // removed too.
                    for (String deletedMetaDataUniqueId : uniqueIdsForDeletedMetaData) {
                        downloadRepository.deleteDownload(deletedMetaDataUniqueId);
                    }

                    cloudDeviceRepository.updateVolumeSequenceNumber(targetVolumeUuid, volumeMetaDataResponse.sequenceNumber, targetDevice);
                    // The in-memory sequence must move as well, because the next loop pass reads
                    // it for its request; without it the same range would be fetched again.
                    targetVolume.setLastUpdateSequence(volumeMetaDataResponse.sequenceNumber);
                    // E.g. an advance of 600 is at most 1000, so it counts as a small chunk; an
                    // advance of 5000 does not raise the count.
                    if (sequenceSize <= SMALL_CHUNK_SIZE_THRESHOLD) {
                        InlineNotificationManager.getInstance().getMetaDataStateTracker().notifyEndSequenceNumberReached(targetVolumeUuid, targetDevice.getName());
                        smallChunkAttemptNumber++;
                    }

                    // decide if we should keep going after handling the current request or if we should roll-over
                    boolean shouldRollOverToNextPoll = false;
                    // Keeps polling while fewer than 3 small chunks have been seen and under 90 s
                    // have passed since startTime; the third small chunk or the timeout ends the
                    // run.
                    if (smallChunkAttemptNumber < SMALL_CHUNK_SIZE_ATTEMPT_COUNT_LIMIT && startTime + (1000 * 90) >= System.currentTimeMillis()) { // We have not reached our limits yet for small chunks and time
                        shouldRollOverToNextPoll = false;
                    } else {
                        shouldRollOverToNextPoll = true;
                    }

                    if (shouldRollOverToNextPoll) {
                        notifyUseCaseCompleted();
                    } else {
                        continuePolling = true;
                    }
                } else {
                    InlineNotificationManager.getInstance().getMetaDataStateTracker().notifyEndSequenceNumberReached(targetVolumeUuid, targetDevice.getName());
                    notifyUseCaseCompleted();
                }
            }
        }

        @Override
        public void onRescanRequired() {
            // Requests another poll right away. Because the sequence number is reset to 0, the
            // next request rebuilds the volume from scratch. The in-memory targetVolume sequence
            // is reset as well.
            continuePolling = true;
            cloudDeviceRepository.updateVolumeSequenceNumber(targetVolumeUuid, 0, targetDevice);
            targetVolume.setLastUpdateSequence(0L);

            // Clears the volume's stored metadata and download records; the records returned are
            // used to remove the downloaded files from disk.
            DeviceVolume deviceVolume = new DeviceVolume(targetDevice.getUuid(), targetVolume.getUuid());
            metaDataRepository.deleteMetaDataForVolume(deviceVolume);
            List<Download> deletedDownloads = downloadRepository.deleteDownloadsFromVolume(targetVolumeUuid);

            for (Download deletedDownload: deletedDownloads) {
                try {
                    // Each stored location string is parsed as a URI; a parse failure is logged
                    // and that file is skipped, and a failed delete is only logged.
                    URI downloadLocationUri = new URI(deletedDownload.getDownloadLocationUri());
                    java.io.File downloadedFile = new java.io.File(downloadLocationUri);
                    boolean deleted = downloadedFile.delete();
                    if (!deleted) {
                        Logger.e(getClass().getCanonicalName() + "#" + "tryCatchRun", "Failed to delete file: " + downloadLocationUri.toString());
                    }
                } catch (URISyntaxException e) {
                    Logger.e(this.getClass().getName() + "#onRescanRequired", "Error file object for deleted download", e);
                }
            }
        }
    };

    /**
     * Clearing continuePolling stops the request loop, and the completion is posted to
     * postExecutionThread, so taskCompleted runs there and not on the worker.
     */
    public void notifyUseCaseCompleted() {
        continuePolling = false;
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                looperTaskTrackingThread.taskCompleted();
            }
        });
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        notifyUseCaseCompleted();
        return false;
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }
}
