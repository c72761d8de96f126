/*
 * Declares how a caller gets a fresh availability-test instance and starts it for one device uuid.
 * It also declares the Callback type for reporting which access method was determined for a
 * device, with error propagation inherited from PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.polling;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface TestCloudDeviceAvailabilityUseCaseInterface {
	abstract class Callback extends PropagatableErrorCallback{
		public abstract void onDeviceAccessMethodDetermined(String deviceUuid, DeviceAccessMethod deviceAccessMethod);
	}
	//specific use case must override
	public TestCloudDeviceAvailabilityUseCase createNewTestCloudDeviceAvailabilityUseCase();
	//specific use case must override
	public void execute(TaskTrackingThread looperTaskTrackingThread, String targetDeviceUuid,
						boolean initialPoll, ThreadExecEnvironment threadExecEnvironment);
}
