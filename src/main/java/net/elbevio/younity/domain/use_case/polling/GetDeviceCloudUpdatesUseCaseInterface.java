/*
 * Contract for fetching device cloud updates on a given thread environment, creating fresh
 * instances, and a callback that signals only that updates were received.
 */
package net.elbevio.younity.domain.use_case.polling;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetDeviceCloudUpdatesUseCaseInterface {
    void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);

    GetDeviceCloudUpdatesUseCase createNewGetDeviceCloudUpdatesUseCase();

    abstract class Callback extends PropagatableErrorCallback
    {
        public abstract void onDeviceCloudUpdatesReceived();
    }
}
