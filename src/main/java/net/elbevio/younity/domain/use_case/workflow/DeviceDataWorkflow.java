/*
 * Runs one polling pass over the user's devices as a fixed chain of steps. If the account is
 * mid-upgrade, a pending subscription submission is checked first; then the device cloud is
 * polled, migration digests are fetched, volume info is polled per server device, and volume
 * metadata is updated per volume. Each step is started from the previous step's callback, and the
 * caller's callback hears success at the end. Steps that fan out use a TaskTrackingThread sized to
 * their task count, whose allTasksCompleted starts the next step. Before most steps the thread's
 * interrupt flag is checked and cleared; if it was set, the chain stops and reports interruption.
 */
package net.elbevio.younity.domain.use_case.workflow;

import greendao.Device;
import greendao.Volume;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.entity.serializable.DeviceType;
import net.elbevio.younity.data.executor.PollingJobExecutor;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.repository.db_helper.MigrationUtilStore;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.meta_data.GetDigestMetaDataUseCase;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCaseInterface;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCaseInterface;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCase;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCaseInterface;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.DialogBoxNotificationManager;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.thread.post_execution.CustomPostExecutionThread;
import net.elbevio.younity.presentation.thread.post_execution.PostExecutionThread;
import net.elbevio.younity.presentation.thread.post_execution.ThisPostExecutionThread;

public class DeviceDataWorkflow extends AbstractUseCase implements DeviceDataWorkflowInterface {
	private CheckSubmissionStatusUseCase checkSubmissionStatusUseCase;
	private GetDeviceCloudUpdatesUseCaseInterface deviceCloudUpdatesUseCase;
	private GetVolumeInfoForDeviceUseCaseInterface volumeInfoForDeviceUseCase;
	private UpdateVolumeMetaDataUseCaseInterface updateVolumeMetadataUseCase;
	private GetDigestMetaDataUseCase getDigestMetaDataUseCase;
	private SendTicketWithLogsUseCase sendTicketWithLogsUseCase;
	private MyDeviceAccountRepository accountRepository;
	private CloudDeviceRepository cloudDeviceRepository;
	private ThreadExecEnvironment threadExecEnvironment;
	/**
	 * Held weakly, so this workflow does not keep the caller reachable; once the caller is
	 * collected, every notify method finds null and sends nothing.
	 */
	private WeakReference<DeviceDataWorkflowInterface.Callback> weakCallback;
	
	/**
	 * Every outcome here, error included, goes on to the device cloud poll, so the submission
	 * check alone never ends the workflow.
	 */
	private final CheckSubmissionStatusUseCaseInterface.Callback checkSubmissionStatusCallback = new CheckSubmissionStatusUseCaseInterface.Callback() {
		@Override
		protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
			Logger.e(getClass().getName() + "#interceptAndAnalyzeError", "Error encountered while checking status of a submission.", younityException);
			// even if error, we want to continue
			pollDeviceCloudForUpdates();
			return true;
		}

		@Override
		public void onSubscriptionSuccess() {
			Logger.d(getClass().getName() + "#onSubscriptionSuccess", "The subscription submission was successfully verified");
			pollDeviceCloudForUpdates();
		}

		@Override
		public void onSubmissionStillProcessing() {
			pollDeviceCloudForUpdates();
		}

		@Override
		public void onSubscriptionFailed(PaywallErrorResult paywallErrorResult){
			boolean cancelType;
			// Status code 200 on a failed subscription gives cancelType true for the dialog; any
			// other code, such as 500, gives false.
			if (paywallErrorResult.errorStatusCode == 200) {
				cancelType = true;
			} else {
				cancelType = false;
			}
			// The dialog is shown without waiting for the user, and polling carries on right
			// after.
			DialogBoxNotificationManager.getInstance().showPaywallMajorErrorDialog(sendTicketWithLogsUseCase, paywallErrorResult.purchaseToken, cancelType);
			pollDeviceCloudForUpdates();
		}
	};
	
	/**
	 * Success and error both lead to the migration check, so a failed cloud poll still lets the
	 * later local steps run.
	 */
	private final GetDeviceCloudUpdatesUseCaseInterface.Callback deviceCloudUpdatesCallback = new GetDeviceCloudUpdatesUseCaseInterface.Callback() {
		@Override
		public void onDeviceCloudUpdatesReceived() {
			checkNeedForMigrationRelatedPoll();
		}
		
		@Override
		protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
			Logger.e(getClass().getName() + "#interceptAndAnalyzeError", "Error encountered when polling account server for device updates", younityException);
			// error on polling the remote server shouldn't cancel an attempt to poll
			checkNeedForMigrationRelatedPoll();
			return true;
		}
	};
	
	/**
	 * Fires once the tracking thread has counted every digest task started in
	 * checkNeedForMigrationRelatedPoll, then starts the volume info step.
	 */
	private final TaskTrackingThread.ThreadStatusCallback migrationPollCallback = new TaskTrackingThread.ThreadStatusCallback() {
		@Override
		public void allTasksCompleted() {
			Logger.d(getClass().getName() + "#allTasksCompleted", "Notifying completion of a migration poll.");
			pollDevicesForVolumeChanges();
		}
	};
	
	/**
	 * Fires after one completion per server device, then starts the metadata step.
	 */
	private final TaskTrackingThread.ThreadStatusCallback deviceVolumeChangesCallback = new TaskTrackingThread.ThreadStatusCallback() {
		@Override
		public void allTasksCompleted() {
			Logger.d(getClass().getName() + "#allTasksCompleted", "Notifying completion of polling devices for volume info.");
			pollVolumeMetaData();
		}
	};
	
	/**
	 * Fires after one completion per volume, ending the chain with a success notification.
	 */
	private final TaskTrackingThread.ThreadStatusCallback volumeMetaDataPollCallback = new TaskTrackingThread.ThreadStatusCallback() {
		@Override
		public void allTasksCompleted() {
			Logger.d(getClass().getName() + "#allTasksCompleted", "Notifying completion of a poll.");
			notifyPollSucceeded();
		}
	};
	
	@Inject
	public DeviceDataWorkflow(CheckSubmissionStatusUseCase checkSubmissionStatusUseCase, GetDeviceCloudUpdatesUseCase deviceCloudUpdatesUseCase, 
		GetVolumeInfoForDeviceUseCase volumeInfoForDeviceUseCase, UpdateVolumeMetaDataUseCase updateVolumeMetadataUseCase, 
		GetDigestMetaDataUseCase getDigestMetaDataUseCase, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, 
		SendTicketWithLogsUseCase sendTicketWithLogsUseCase) {
		// Rejects null for the submission, cloud update and metadata use cases, both repositories
		// and the ticket use case.
		if (checkSubmissionStatusUseCase == null || deviceCloudUpdatesUseCase == null || updateVolumeMetadataUseCase == null || accountRepository == null || 
			cloudDeviceRepository == null || sendTicketWithLogsUseCase == null)
			throw new IllegalArgumentException("Constructor parameters cannot be null.");
		
		this.checkSubmissionStatusUseCase = checkSubmissionStatusUseCase;
		this.deviceCloudUpdatesUseCase = deviceCloudUpdatesUseCase;
		this.volumeInfoForDeviceUseCase = volumeInfoForDeviceUseCase;
		this.updateVolumeMetadataUseCase = updateVolumeMetadataUseCase;
		this.getDigestMetaDataUseCase = getDigestMetaDataUseCase;
		this.sendTicketWithLogsUseCase = sendTicketWithLogsUseCase;
		this.accountRepository = accountRepository;
		this.cloudDeviceRepository = cloudDeviceRepository;
	}
	
	@Override
	public DeviceDataWorkflow createNewDeviceDataWorkflow() {
		// Each use case is replaced by a new instance from its own factory method, while both
		// repositories are passed through unchanged to the new workflow.
		CheckSubmissionStatusUseCase checkSubmissionStatusUseCase = this.checkSubmissionStatusUseCase.createNewCheckSubmissionStatusUseCase();
		GetDeviceCloudUpdatesUseCase deviceCloudUpdatesUseCase = this.deviceCloudUpdatesUseCase.createNewGetDeviceCloudUpdatesUseCase();
		GetVolumeInfoForDeviceUseCase volumeInfoForDeviceUseCase = this.volumeInfoForDeviceUseCase.createNewGetVolumeInfoForDeviceUseCase();
		UpdateVolumeMetaDataUseCase updateVolumeMetaDataUseCase = updateVolumeMetadataUseCase.createNewUpdateVolumeMetaDataUseCase();
		GetDigestMetaDataUseCase getDigestMetaDataUseCase = this.getDigestMetaDataUseCase.createNewGetDigestMetaDataUseCase();
		SendTicketWithLogsUseCase sendTicketWithLogsUseCase = this.sendTicketWithLogsUseCase.createNewSendTicketWithLogsUseCase();
		return new DeviceDataWorkflow(checkSubmissionStatusUseCase, deviceCloudUpdatesUseCase, volumeInfoForDeviceUseCase, updateVolumeMetaDataUseCase, 
			getDigestMetaDataUseCase, accountRepository, cloudDeviceRepository, sendTicketWithLogsUseCase);
	}
	
	/**
	 * <p>Starts the workflow on a different thread. To get a fresh workflow for each execution call
	 * {@link #createNewDeviceDataWorkflow()}.</p>
	 */
	@Override
	public void execute(DeviceDataWorkflowInterface.Callback callback, ThreadExecEnvironment threadExecEnvironment) {
		// The callback must be stored before the task starts, since every step on the worker
		// thread reports through weakCallback.
		initExecParams(callback);
		executeTaskDifferentThread(threadExecEnvironment);
	}
	
        private void initExecParams(DeviceDataWorkflowInterface.Callback callback) {
		nullCheckCallback(callback);
		weakCallback = new WeakReference<>(callback);
	}
	
	@Override
	public void tryCatchRun() throws GeneralYounityException {
		// first thing to do is check if the thread has been interrupted
		boolean threadInterrupted = Thread.interrupted();
		
		// An interrupt raised before the run starts stops the chain before any network work.
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else {
			// create the environment that will be reused on all polls
			PostExecutionThread thisThread = new ThisPostExecutionThread();
			// Stored in the field and reused by the submission check and
			// pollDeviceCloudForUpdates; the environment passed to execute only starts this task
			// and is not kept.
			threadExecEnvironment = new ThreadExecEnvironment(PollingJobExecutor.getInstance(), thisThread);
			AccountState accountState = accountRepository.getAccountState();
			// see how we're to handle this
			if (accountState == AccountState.MID_UPGRADE)
				checkSubmissionStatusUseCase.execute(checkSubmissionStatusCallback, threadExecEnvironment);
			else 
				deviceCloudUpdatesUseCase.execute(deviceCloudUpdatesCallback, threadExecEnvironment);
		}
	}
	
	private void pollDeviceCloudForUpdates() {
		// Thread.interrupted clears the flag, so each check sees only interrupts raised since the
		// previous check.
		boolean threadInterrupted = Thread.interrupted();
		
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else
			deviceCloudUpdatesUseCase.execute(deviceCloudUpdatesCallback, threadExecEnvironment);
	}
	
	/**
	 *  Polls for anything needed in relation to USB client migration.
	 */
	public void checkNeedForMigrationRelatedPoll() {
		// check if we need to handle a migration related poll
		MigrationUtilStore migrationUtilStore = new MigrationUtilStore(YounityApplication.getAppContext());
		// Each entry names a device and volume that still need a digest from the server.
		List<DeviceVolume> deviceVolumesNeedingDigests = migrationUtilStore.getDeviceVolumesNeedingDigests();
		final List<DeviceVolume> deviceVolumesToPoll = new LinkedList<>();
		for (DeviceVolume deviceVolume : deviceVolumesNeedingDigests) {
			Device device = cloudDeviceRepository.getDeviceByUuid(deviceVolume.getDeviceUuid());
			Volume volume = cloudDeviceRepository.getVolume(deviceVolume);
			// A volume is queued only when its device exists with an access method other than NONE
			// and the volume is stored locally; a reachable device without its volume is logged
			// and skipped, and an unreachable device is skipped silently.
			if (device != null && device.getDeviceAccessMethod() != DeviceAccessMethod.NONE) {
				if (volume != null)
					deviceVolumesToPoll.add(deviceVolume);
				else
					Logger.e(getClass().getName() + "#checkNeedForMigrationRelatedPoll", "DeviceVolume's device counterpart found and available, but " +
						"corresponding volume not: " + deviceVolume.serialize());
			}
		}
		
		if (!deviceVolumesToPoll.isEmpty()) {
			// we have at least one volume that still needs to get a digest from the server
			PostExecutionThread thisThread = new ThisPostExecutionThread();
			// The tracker expects one completion per queued volume; with three volumes,
			// migrationPollCallback runs after the third digest task reports.
			final TaskTrackingThread taskTrackingThread = new TaskTrackingThread(migrationPollCallback, deviceVolumesToPoll.size(), thisThread);
			Runnable onThreadStartTask = new Runnable() {
				@Override
				public void run() {
					for (DeviceVolume deviceVolumeToPoll : deviceVolumesToPoll) {
						// Each volume gets its own new use case instance, all reporting to the
						// same tracking thread so its count can reach zero.
						getDigestMetaDataUseCase.createNewGetDigestMetaDataUseCase().execute(taskTrackingThread, deviceVolumeToPoll);
					}
				}
			};
			
			taskTrackingThread.start(onThreadStartTask);
		} else // let the next step start
			pollDevicesForVolumeChanges();
	}
	
	private void pollDevicesForVolumeChanges() {
		boolean threadInterrupted = Thread.interrupted();
		
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else {
			// sync the resumable playback dataset
			CognitoSyncClientManager.getInstance().syncResumablePlaybackDataset();
			
			
			// The list is filtered in place, leaving only desktop, laptop and server devices.
			final List<Device> desktopServerDevices = cloudDeviceRepository.getAllDevices();
			removeNonServerDevices(desktopServerDevices);
			
			if (desktopServerDevices.size() > 0) {
				PostExecutionThread thisThread = new ThisPostExecutionThread();
                                // Sized to the filtered device count, matching the one task
                                // started per device below.
                                final TaskTrackingThread taskTrackingThread = new TaskTrackingThread(deviceVolumeChangesCallback, 
					desktopServerDevices.size(), thisThread);
				Runnable onThreadStartTask = new Runnable() {
					@Override
					public void run() {
						// Built inside the runnable from the tracking thread's handle, so the
						// per-device use cases deliver their results through that thread.
						PostExecutionThread postExecutionThread = new CustomPostExecutionThread(taskTrackingThread.getThreadHandle());
						ThreadExecEnvironment threadExecEnvironment = new ThreadExecEnvironment(PollingJobExecutor.getInstance(), postExecutionThread);
						for (Device cloudDevice : desktopServerDevices) {
							volumeInfoForDeviceUseCase.createNewGetVolumeInfoForDeviceUseCase().execute(taskTrackingThread, cloudDevice.getUuid(), threadExecEnvironment);
						}
					}
				};
				taskTrackingThread.start(onThreadStartTask);
			} else
				pollVolumeMetaData();
		}
	}
	
	private void pollVolumeMetaData() {
		boolean threadInterrupted = Thread.interrupted();
		
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else {
			// Reads and filters the device list again rather than reusing the previous step's
			// list.
			final List<Device> desktopServerDevices = cloudDeviceRepository.getAllDevices();
			removeNonServerDevices(desktopServerDevices);
			
			// Total volumes across server devices; devices with 3 and 0 volumes give a count of 3,
			// so the tracker waits for three tasks.
			int volumeCount = 0;
			for (Device cloudDevice : desktopServerDevices) {
				volumeCount += cloudDevice.getVolumes().size();
			}
			
			// No server device, or none with any volume, means no tasks, so success is reported at
			// once.
			if (desktopServerDevices.size() > 0 && volumeCount > 0) {
                                PostExecutionThread thisThread = new ThisPostExecutionThread();
                                final TaskTrackingThread taskTrackingThread = new TaskTrackingThread(volumeMetaDataPollCallback, volumeCount, thisThread);
                                      
				Runnable onThreadStartTask = new Runnable() {
					@Override
					public void run() {
						PostExecutionThread postExecutionThread = new CustomPostExecutionThread(taskTrackingThread.getThreadHandle());
						ThreadExecEnvironment threadExecEnvironment = new ThreadExecEnvironment(PollingJobExecutor.getInstance(), postExecutionThread);
						for (Device cloudDevice : desktopServerDevices) {
							for (Volume volume : cloudDevice.getVolumes()) {
								// One task per volume, matching volumeCount, each with its own new
								// use case instance.
								updateVolumeMetadataUseCase.createNewUpdateVolumeMetaDataUseCase().execute(taskTrackingThread, 
									cloudDevice.getUuid(), volume.getUuid(), threadExecEnvironment);
							}
						}
					}
				};
				
				taskTrackingThread.start(onThreadStartTask);
			} else
				notifyPollSucceeded();        
		}
	}
	
	private void removeNonServerDevices(List<Device> cloudDevices) {
		// filter the devices so we know which ones to use
		Iterator<Device> deviceIter = cloudDevices.iterator();
		// Removal goes through the iterator so the list can shrink while it is walked without a
		// ConcurrentModificationException.
		while (deviceIter.hasNext()) {
			DeviceType deviceType = DeviceType.valueOf(deviceIter.next().getDeviceType().intValue());
			// DESKTOP, LAPTOP and SERVER fall through to a break and stay; any other type reaches
			// default and is removed.
			switch (deviceType) {
				case DESKTOP:
				case LAPTOP:
				case SERVER: {
					// we allow these device types, so don't remove them
					break;
				}
				default: deviceIter.remove();
			}
		}
	}

	@Override
	protected boolean suitableForUiThread() {
		return false;
	}

	public void notifyPollSucceeded() {
		boolean threadInterrupted = Thread.interrupted();
		
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else {
			// Null when the caller has been collected, in which case no success is sent.
			final DeviceDataWorkflowInterface.Callback callback = weakCallback.get();
			if (callback != null) {
				// Uses the inherited postExecutionThread, not the per-step environments, to
				// deliver the result.
				postExecutionThread.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccessfulPoll();
					}
				});
			}
		}
	}
	
	public void notifyPollFailed() {
		// Unlike the success path, failure is reported without checking the interrupt flag.
		final DeviceDataWorkflowInterface.Callback callback = weakCallback.get();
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
		final DeviceDataWorkflowInterface.Callback callback = weakCallback.get();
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
		// Errors raised by this task itself end the chain, reported as an interruption if the flag
		// was set and as a failure otherwise.
		boolean threadInterrupted = Thread.interrupted();
		
		if (threadInterrupted)
			notifyPollThreadInterrupted();
		else
			notifyPollFailed();
		return true;
	}
}
