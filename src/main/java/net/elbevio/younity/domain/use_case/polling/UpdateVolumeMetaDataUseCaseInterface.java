/*
 * Defines how callers get a fresh metadata poll use case and start it for a device and volume uuid
 * on a chosen thread environment.
 */
package net.elbevio.younity.domain.use_case.polling;

import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface UpdateVolumeMetaDataUseCaseInterface {

    UpdateVolumeMetaDataUseCase createNewUpdateVolumeMetaDataUseCase();

    void execute(TaskTrackingThread taskTrackingThread, String deviceUuid, String volumeUuid, ThreadExecEnvironment threadExecEnvironment);

    interface Callback {
        void onError(String error, String timestamp, Exception e);
    }

}
