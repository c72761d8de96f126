/*
 * Contract for the volume info use case: run it for one device UUID with a tracking thread and
 * execution environment, or obtain a new instance.
 */
package net.elbevio.younity.domain.use_case.polling;

import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetVolumeInfoForDeviceUseCaseInterface {
    public void execute(TaskTrackingThread trackingThread, String deviceUuidForFetch, ThreadExecEnvironment
            threadExecEnvironment);
    public GetVolumeInfoForDeviceUseCase createNewGetVolumeInfoForDeviceUseCase();
}
