/*
 * Fetches volume information for one device from the cloud API, stores it through the cloud device
 * repository, and cleans up after volumes the update removed. execute records the tracking thread
 * and device UUID, links the API callback back to this instance and schedules the task on another
 * thread, where reroutableRun builds the device URL and issues the request. The response callback
 * hands the data to the repository together with the deletion callback, which deletes metadata for
 * each removed volume and drops those volumes from the stored list still awaiting digests. A
 * successful response and an intercepted error both end in notifyUseCaseCompleted.
 */
package net.elbevio.younity.domain.use_case.polling;

import greendao.Device;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.DeviceInfo;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.DeviceDataApiClientInterface;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.db_helper.MigrationUtilStore;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class GetVolumeInfoForDeviceUseCase extends ReroutableAbstractUseCase
        implements GetVolumeInfoForDeviceUseCaseInterface {

    // Mutable Instance State
    private TaskTrackingThread looperTaskTrackingThread;
    /**
     * Set by execute; reroutableRun and the response callback both read it, so it must hold the
     * target UUID before the task runs.
     */
    private String targetDeviceUuid;

    // Lifecycle Instance State
    protected CloudDeviceRepository cloudDeviceRepository;
    protected MetaDataRepository metaDataRepository;

    /**
     * Handles a successful volume fetch; execute links it back to this use case with
     * setUpperLevelLinker on every run.
     */
    private final
    DeviceDataApiClientInterface.GetVolumeInfoForDeviceCallback getVolumeInfoForDeviceCallback =
            new DeviceDataApiClientInterface.GetVolumeInfoForDeviceCallback() {
                @Override
                public void onGetVolumeInfoForDevice(DeviceInfo deviceInfo) {
                    // The deletion callback goes along so the repository can trigger metadata
                    // cleanup for removed volumes; completion is reported as soon as
                    // updateVolumeDataForDevice returns.
                    cloudDeviceRepository
                            .updateVolumeDataForDevice(deviceInfo, targetDeviceUuid, deviceVolumesDeletedCallback);
                    notifyUseCaseCompleted();
                }
            };

    /**
     * Blows away all meta data for deleted volumes.
     */
    private final CloudDeviceRepository.DeviceVolumesDeletedCallback deviceVolumesDeletedCallback =
            new CloudDeviceRepository.DeviceVolumesDeletedCallback() {
                @Override
                public void onDeviceVolumesDeleted(List<DeviceVolume> deletedDeviceVolumes) {
                    // Each deleted volume loses its stored metadata first; with an empty list this
                    // loop does nothing and the digest backlog below keeps all its entries.
                    for (DeviceVolume deviceVolume : deletedDeviceVolumes) {
                        metaDataRepository.deleteMetaDataForVolume(deviceVolume);
                    }
                    // The list of volumes still waiting for digests lives in MigrationUtilStore;
                    // it is read here, edited in memory and written back.
                    MigrationUtilStore migrationUtilStore =
                            new MigrationUtilStore(YounityApplication.getAppContext());
                    List<DeviceVolume> deviceVolumesNeedingDigests =
                            migrationUtilStore.getDeviceVolumesNeedingDigests();
                    // When nothing is waiting for digests, the store is not rewritten at all.
                    if(!deviceVolumesNeedingDigests.isEmpty()) {
                        // Drop deleted volumes from the list of volumes still waiting for digests
                        Iterator<DeviceVolume> deviceVolumeIterator =
                                deviceVolumesNeedingDigests.iterator();
                        while (deviceVolumeIterator.hasNext()) {
                            DeviceVolume deviceVolumeNeedingDigest = deviceVolumeIterator.next();
                            for(DeviceVolume deletedDeviceVolume : deletedDeviceVolumes) {
                                // Volumes are matched by their serialized form, not object
                                // identity, so a backlog entry goes when any deleted volume
                                // serializes to the same value; the break moves on once the entry
                                // is removed. Example: backlog [A, B, C] with deleted [B] leaves
                                // [A, C].
                                if(deletedDeviceVolume.serialize().equals(deviceVolumeNeedingDigest.serialize())) {
                                    // Removing through the iterator avoids the
                                    // ConcurrentModificationException that List.remove would cause
                                    // during this iteration.
                                    deviceVolumeIterator.remove();
                                    break;
                                }
                            }
                        }
                        // Written back whenever the backlog was non-empty, even if no entry
                        // matched a deleted volume.
                        migrationUtilStore.setDeviceVolumesNeedingDigests(deviceVolumesNeedingDigests);
                    }
                }
            };

    @Inject
    public GetVolumeInfoForDeviceUseCase(MyDeviceAccountRepository accountRepository,
                                         ApiClientBuilder apiClientBuilder,
                                         CloudDeviceRepository cloudDeviceRepository,
                                         MetaDataRepository metaDataRepository) {
        super(accountRepository, apiClientBuilder);
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        // The stored Device for the UUID from execute is combined with the account's query
        // parameters to build a URL that targets only that device.
        Device device = cloudDeviceRepository.getDeviceByUuid(targetDeviceUuid);
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        DeviceDataApiClientInterface apiClient = apiClientBuilder.createDeviceCloudDataApiClient();
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createDeviceOnlyUrlHelper(urlQueryParams, device);
        // The result is delivered to getVolumeInfoForDeviceCallback.
        apiClient.getVolumeInfoForDevice(getVolumeInfoForDeviceCallback, urlHelper);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public GetVolumeInfoForDeviceUseCase createNewGetVolumeInfoForDeviceUseCase() {
        // Builds another instance with the same repositories and builder, so a caller can start a
        // new fetch without reusing this instance's targetDeviceUuid and tracking thread.
        return new GetVolumeInfoForDeviceUseCase(accountRepository, apiClientBuilder,
                cloudDeviceRepository, metaDataRepository);
    }

    @Override
    public void execute(TaskTrackingThread looperTaskTracker, String targetDeviceUuid,
                        ThreadExecEnvironment execEnvironment) {
        this.looperTaskTrackingThread = looperTaskTracker;
        this.targetDeviceUuid = targetDeviceUuid;
        // Re-linked on each run so the API callback reports back to this instance.
        getVolumeInfoForDeviceCallback.setUpperLevelLinker(this);
        executeTaskDifferentThread(execEnvironment);
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        // An error still reports completion to the tracking thread, just as a successful fetch
        // does.
        notifyUseCaseCompleted();
        return false;
    }

    public void notifyUseCaseCompleted() {
        // Completion is posted to postExecutionThread rather than called directly, so
        // taskCompleted runs on that thread whichever thread finished the fetch.
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                looperTaskTrackingThread.taskCompleted();
            }
        });
    }
}
