package net.elbevio.younity.domain.use_case.meta_data;

import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.TaskTrackingThread;

/**
 * Contract for filling in file digests for a device volume and reporting completion to a
 * TaskTrackingThread.
 */
public interface GetDigestMetaDataUseCaseInterface {
    void execute(TaskTrackingThread looperTaskTrackingThread, DeviceVolume deviceVolume);

    GetDigestMetaDataUseCase createNewGetDigestMetaDataUseCase();
}
