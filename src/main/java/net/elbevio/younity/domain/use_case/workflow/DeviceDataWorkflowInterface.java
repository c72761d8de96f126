/*
 * Contract for the device polling workflow: a factory for fresh instances, a start method, and a
 * callback for success, failure or interruption.
 */
package net.elbevio.younity.domain.use_case.workflow;

import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface DeviceDataWorkflowInterface {
	public DeviceDataWorkflow createNewDeviceDataWorkflow();
	
	public void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);
	
	static public interface Callback {
		public void onSuccessfulPoll();
		
		public void onFailedPoll();
		
		public void onPollThreadInterrupted();
	}
}
