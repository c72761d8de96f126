/*
 * Polls every server device of the account for availability on a background thread and reports the
 * outcome through a weakly held callback. execute stores the callback and the initial-poll flag,
 * then hands the run to the base use case. tryCatchRun takes an availability snapshot, starts one
 * check per server device under a TaskTrackingThread, and when all checks finish it compares a
 * fresh snapshot with the saved one, sends a local broadcast if they differ, and reports success.
 * With no server devices the compare-and-report step runs at once. Errors and thread interrupts
 * become failure or interrupted callbacks.
 */
package net.elbevio.younity.domain.use_case.workflow;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import greendao.Device;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.executor.PollingJobExecutor;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.domain.DomainUtils;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.thread.post_execution.CustomPostExecutionThread;
import net.elbevio.younity.presentation.thread.post_execution.PostExecutionThread;
import net.elbevio.younity.presentation.thread.post_execution.ThisPostExecutionThread;

public class DeviceAvailabilityWorkflow extends AbstractUseCase implements DeviceAvailabilityWorkflowInterface {

    /**
     * Forwarded to each per-device check started in this run.
     */
    private boolean initialPoll;

    private TestCloudDeviceAvailabilityUseCase deviceAvailabilityUseCase;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;

    /**
     * Availability snapshot taken at the start of a poll and replaced by the fresh snapshot after
     * each comparison, so a later comparison on this instance is made against the latest state.
     */
    private AvailabilityInfoMap oldAvailabilityInfoMap;

    /**
     * Held weakly so this workflow does not keep the caller reachable; once the callback is
     * collected, every notify method silently drops its result.
     */
    private WeakReference<Callback> weakCallback;

    @Inject
    public DeviceAvailabilityWorkflow(TestCloudDeviceAvailabilityUseCase deviceAvailabilityUseCase,
                                      MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        this.deviceAvailabilityUseCase = deviceAvailabilityUseCase;
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }

    @Override
    public DeviceAvailabilityWorkflow createNewDeviceAvailabilityWorkflow() {
        // Returns a separate instance with the same collaborators, so concurrent polls do not
        // share callback, flag or snapshot state.
        return new DeviceAvailabilityWorkflow(deviceAvailabilityUseCase, accountRepository, cloudDeviceRepository);
    }

    public void execute(Callback callback, boolean initialPoll, ThreadExecEnvironment threadExecEnvironment) {
        // Parameters must be stored before the task is handed off, because the background run
        // reads them.
        initExecParams(callback, initialPoll);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    private void initExecParams(Callback callback, boolean initialPoll) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);

        this.initialPoll = initialPoll;
    }


    /**
     * Invoked by the tracker when the per-device checks are done; runs the same compare-and-report
     * step as the no-device path.
     */
    private final TaskTrackingThread.ThreadStatusCallback deviceAvailabilityPollCallback = new TaskTrackingThread.ThreadStatusCallback() {

        @Override
        public void allTasksCompleted() {
            broadcastPotentialAvailabilityChange();
            notifyPollSucceeded();
        }

    };

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Thread.interrupted clears the interrupt flag as it reads it, so later checks only see
        // interrupts that arrive after this one.
        boolean threadInterrupted = Thread.interrupted();

        if (threadInterrupted) {
            notifyPollThreadInterrupted();
        } else {
            checkDeviceServerAvailability();
        }
    }

    private void checkDeviceServerAvailability() {
        boolean threadInterrupted = Thread.interrupted();

        if (threadInterrupted)
            notifyPollThreadInterrupted();
        else {

            UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
            // Snapshot built before any device is checked; broadcastPotentialAvailabilityChange
            // later compares against it.
            oldAvailabilityInfoMap = new AvailabilityInfoMap(
                    cloudDeviceRepository.getAllVolumes(), urlQueryParams, accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());

            final List<Device> desktopServerDevices = cloudDeviceRepository.getAllDevices();
            // Filters the same list that the count and the loop below use, so only the devices
            // left in it are polled.
            DomainUtils.removeNonServerDevices(desktopServerDevices);

            // Nothing to wait for, so report straight away; the snapshot taken just above is the
            // one compared, so a broadcast is sent only if the rebuilt map differs from it.
            if (desktopServerDevices.size() == 0) {
                broadcastPotentialAvailabilityChange();
                notifyPollSucceeded();

            } else {
                // One check is started per device below, so the tracker is given exactly that
                // many; with three server devices it is given 3.
                final int totalDeviceAccessMethodRequestCount = desktopServerDevices.size();

                PostExecutionThread thisThread = new ThisPostExecutionThread();
                final TaskTrackingThread taskTrackingThread = new TaskTrackingThread(
                        deviceAvailabilityPollCallback, totalDeviceAccessMethodRequestCount, thisThread);

                final Runnable onThreadStartTask = new Runnable() {

                    @Override
                    public void run() {
                        // Each check posts its result through the tracker's thread handle, which
                        // is read here only once start runs this task, while the checks themselves
                        // run on the polling executor.
                        PostExecutionThread postExecutionThread = new CustomPostExecutionThread(
                                taskTrackingThread.getThreadHandle());
                        ThreadExecEnvironment threadExecEnvironment = new ThreadExecEnvironment(
                                PollingJobExecutor.getInstance(), postExecutionThread);

                        for (Device cloudDevice : desktopServerDevices) {
                            deviceAvailabilityUseCase.createNewTestCloudDeviceAvailabilityUseCase()
                                    .execute(taskTrackingThread, cloudDevice.getUuid(), initialPoll,
                                            threadExecEnvironment);
                        }
                    }
                };

                taskTrackingThread.start(onThreadStartTask);
            }
        }
    }

    /**
     * Rebuilds the availability map from current volumes, query params and allowed transfer
     * methods, then broadcasts when there is no earlier snapshot or the two maps differ. For
     * example, on the no-device path the old map was set moments earlier, so the null case does
     * not apply there.
     */
    private void broadcastPotentialAvailabilityChange() {
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        AvailabilityInfoMap freshAvailabilityInfoMap = new AvailabilityInfoMap(
                cloudDeviceRepository.getAllVolumes(), urlQueryParams, accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());

        // Broadcast when there is nothing to compare against yet, or when availability has changed
        if (oldAvailabilityInfoMap == null || freshAvailabilityInfoMap.isDifferentFrom(oldAvailabilityInfoMap)) {
            Intent availabilityMapChandedIntent = new Intent(
                    "BEST_AVAILABILITY_CHANGED_INTENT_FILTER_ARG");
            LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(
                    availabilityMapChandedIntent);
        }

        // Stored in every case, so a repeated call on this instance compares against this result
        // rather than the pre-poll one.
        oldAvailabilityInfoMap = freshAvailabilityInfoMap;
    }


    @Override
    protected boolean suitableForUiThread() {
        // Keeps this workflow off the UI thread, since it does repository reads and starts
        // per-device checks.
        return false;
    }

    public void notifyPollSucceeded() {
        // A poll interrupted before reporting is reported as interrupted instead of successful;
        // this check also clears the flag.
        boolean threadInterrupted = Thread.interrupted();
        if (threadInterrupted) {
            notifyPollThreadInterrupted();
        } else {
            final Callback callback = weakCallback.get();
            if (callback != null) {
                // The callback runs through the post-execution thread from the base use case, not
                // on the polling thread.
                postExecutionThread.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onSuccessfulPoll();
                    }
                });
            }
        }
    }

    /**
     * Unlike success, failure is reported without checking for interruption.
     */
    public void notifyPollFailed() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {

                @Override
                public void run() {
                    callback.onFailedPoll();
                }
            });
        }
    }

    public void notifyPollThreadInterrupted() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {

                @Override
                public void run() {
                    callback.onPollThreadInterrupted();
                }
            });
        }
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        // Any error surfaces as interrupted if the thread was interrupted, otherwise as a failed
        // poll; true is returned in both cases.
        boolean threadInterrupted = Thread.interrupted();

        if (threadInterrupted) {
            notifyPollThreadInterrupted();
        } else {
            notifyPollFailed();
        }
        return true;
    }

}
