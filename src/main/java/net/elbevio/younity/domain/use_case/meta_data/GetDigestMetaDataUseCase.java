/*
 * Fills in the digest of every video and music file on one device volume by fetching deep metadata
 * for those files and writing the returned digests back. execute stores the tracking thread and
 * volume and hands off through executeDefaultEnvironment; tryCatchRun collects the files' path
 * hashes, maps each hash to its File, and passes the hashes to the nested GetDeepMetaDataUseCase.
 * Its success callback updates the matched files and removes the volume from MigrationUtilStore's
 * list of volumes needing a digest. The success callback, the failure callback and the error
 * handler each end by signalling looperTaskTrackingThread through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.meta_data;

import greendao.File;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.repository.db_helper.MigrationUtilStore;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.view.model.MediaType;

public class GetDigestMetaDataUseCase extends AbstractUseCase implements GetDigestMetaDataUseCaseInterface {
    private MetaDataRepository metaDataRepository;
    /**
     * The nested use case that does the batched network fetch; createNewGetDigestMetaDataUseCase
     * gives each copy its own.
     */
    private GetDeepMetaDataUseCase getDeepMetaDataUseCase;
    /**
     * Told when this task finishes, on postExecutionThread.
     */
    private TaskTrackingThread looperTaskTrackingThread;
    private DeviceVolume targetDeviceVolume;

    @Inject
    public GetDigestMetaDataUseCase(GetDeepMetaDataUseCase getDeepMetaDataUseCase, MetaDataRepository metaDataRepository) {
        this.getDeepMetaDataUseCase = getDeepMetaDataUseCase;
        this.metaDataRepository = metaDataRepository;
    }

    @Override
    public void execute(TaskTrackingThread looperTaskTrackingThread, DeviceVolume deviceVolume) {
        this.looperTaskTrackingThread = looperTaskTrackingThread;
        this.targetDeviceVolume = deviceVolume;
        executeDefaultEnvironment();
    }

    @Override
    public GetDigestMetaDataUseCase createNewGetDigestMetaDataUseCase() {
        // A fresh nested deep use case keeps the two instances from sharing per-run fields.
        return new GetDigestMetaDataUseCase(getDeepMetaDataUseCase.createNewUGetDeepMetaDataUseCase(), metaDataRepository);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        List<File> mediaFileList = metaDataRepository.getMediaFiles(new MediaType[]{MediaType.VIDEO, MediaType.MUSIC}, targetDeviceVolume);
        // Sized to the file list and filled in list order by the loop below.
        String[] fileHashes = new String[mediaFileList.size()];
        {
            int index = 0;
            // Keyed by path hash; if two files share a hash, the map keeps the later File while
            // fileHashes still lists both.
            Map<String, File> pathHashToFileMapping = new TreeMap<>();
            for (File file : mediaFileList) {
                fileHashes[index++] = file.getPathHash();
                pathHashToFileMapping.put(file.getPathHash(), file);
            }
            // The deep use case splits these hashes into requests of at most 200 each.
            getDeepMetaDataUseCase.execute(new GetDeepMetaDataUseCaseInterface.Callback() {
                @Override
                public void onGetDeepMetaDataSuccess(Collection<FullMetaData> deepMetaDataCollection) {
                    List<File> filesToUpdate = new LinkedList<>();
                    for (FullMetaData fullMetaData : deepMetaDataCollection) {
                        // Returned records are matched back by path hash; records with no matching
                        // File are skipped.
                        File fileToUpdate = pathHashToFileMapping.get(fullMetaData.metaData.pathHash);
                        if (fileToUpdate != null) {
                            fileToUpdate.setDigest(fullMetaData.metaData.digest);
                            filesToUpdate.add(fileToUpdate);
                        }
                    }
                    Logger.d(getClass().getName() + "#onGetDeepMetaDataSuccess", "Updating the digest of " +
                            filesToUpdate.size() + " file(s)");
                    // Only matched files are written, yet the volume is then removed from the
                    // needing-digest list even if some files got no digest.
                    metaDataRepository.updateFiles(filesToUpdate);
                    MigrationUtilStore migrationUtilStore = new MigrationUtilStore(YounityApplication.getAppContext());
                    migrationUtilStore.removeDeviceVolumeNeedingDigest(targetDeviceVolume);
                    notifyUseCaseCompleted();
                }

                @Override
                public void onGetDeepMetaDataSuccess(Collection<FullMetaData> deepMetaDataCollection, boolean lanAvailability, boolean isSmartStreamingEnabled) {
                    //not needed
                }

                @Override
                public void onGetDeepMetaDataFailed() {
                    // On failure the volume is not removed from MigrationUtilStore, and the task
                    // is still marked complete.
                    Logger.e(getClass().getName() + "#onGetDeepMetaDataFailed", "Getting deep metadata failed");
                    notifyUseCaseCompleted();
                }
            }, targetDeviceVolume, fileHashes);
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    /**
     * Posts taskCompleted to postExecutionThread.
     */
    public void notifyUseCaseCompleted() {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                looperTaskTrackingThread.taskCompleted();
            }
        });
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        // Logs the serialized volume with the exception, then completes the task as the failure
        // callback does.
        Logger.e(getClass().getName() + "#interceptAndAnalyzeError", "Exception encountered while trying to get digests for meta data of DeviceVolume: " + targetDeviceVolume.serialize(), younityException);
        notifyUseCaseCompleted();
        return false;
    }
}
