/*
 * Contract for starting an availability poll and for making new workflow instances, plus the three
 * outcomes a poll reports to its caller.
 */
package net.elbevio.younity.domain.use_case.workflow;

import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface DeviceAvailabilityWorkflowInterface {

    void execute(Callback callback, boolean initialPoll,
                 ThreadExecEnvironment threadExecEnvironment);

    DeviceAvailabilityWorkflow createNewDeviceAvailabilityWorkflow();

    public static interface Callback {

        public void onSuccessfulPoll();

        public void onFailedPoll();

        public void onPollThreadInterrupted();

    }

}
