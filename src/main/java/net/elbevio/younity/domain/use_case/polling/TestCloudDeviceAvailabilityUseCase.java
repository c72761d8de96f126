/*
 * Checks, on a background thread, how one stored cloud device can be reached. It tests the relay
 * server, then the local network, then the peer-to-peer address, in that fixed order. execute
 * records the looper thread, the device uuid and the poll type, then hands off to reroutableRun,
 * which loads the device and starts the chain. Each result arrives in accessMethodCallback, which
 * writes the availability to the repository and then starts the next test, so the steps run one
 * after another and not in parallel. The looper thread is told the task is done once the P2P
 * result is stored, or earlier if the device is gone, the thread was interrupted or an error is
 * intercepted.
 */
package net.elbevio.younity.domain.use_case.polling;

import greendao.Device;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.DeviceAccessMethodClientInterface;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.domain.TaskTrackingThread;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class TestCloudDeviceAvailabilityUseCase extends ReroutableAbstractUseCase implements TestCloudDeviceAvailabilityUseCaseInterface {
	/**
	 * Owner of this task; its taskCompleted is called through postExecutionThread when the chain
	 * ends.
	 */
	private TaskTrackingThread looperTaskTrackingThread;
	private String targetDeviceUuid;
	/**
	 * When true, each network test is asked for a shortened timeout.
	 */
	private boolean initialPoll;
	private CloudDeviceRepository cloudDeviceRepository;
	/**
	 * Method whose test is in flight. testAvailability sets it before each request so that a
	 * failed request is recorded against the right method.
	 */
	private DeviceAccessMethod currentDeviceAccessMethod;
	/**
	 * Loaded in reroutableRun and read by every later step of the chain; if the device is no
	 * longer stored, no test runs.
	 */
	private Device targetDevice;

	/**
	 * Receives each test result and drives the chain: after storing the result it starts the next
	 * method, so relay leads to LAN, LAN leads to P2P, and P2P ends the task.
	 */
	private final DeviceAccessMethodClientInterface.TestDeviceAccessMethodCallback accessMethodCallback = new DeviceAccessMethodClientInterface.TestDeviceAccessMethodCallback() {
		@Override
		public void onTestDeviceAccessMethod(Availability availability, DeviceAccessMethod deviceAccessMethod) {
			try {
				// The result is stored before the next test starts, so each method's availability
				// is saved even if a later step fails.
				TestCloudDeviceAvailabilityUseCase.this.cloudDeviceRepository.updateCloudDeviceAccessMethod(targetDevice.getUuid(), deviceAccessMethod, availability);
				switch (deviceAccessMethod) {
					case RELAY_SERVER:
						testAvailability(DeviceAccessMethod.LOCAL_AREA_NETWORK);
						break;
					case LOCAL_AREA_NETWORK:
						testAvailability(DeviceAccessMethod.P2P);
						break;
					case P2P:
						//last call in chain
						notifyUseCaseCompleted();
						break;
					default:
						Logger.e(getClass().getName() + "#onTestDeviceAccessMethod", "Unhandled access method: " + deviceAccessMethod.name());
						break;
				}
			} catch (GeneralYounityException e) {
				// A repository or test failure leaves this path here, and no later method is
				// tested from it.
				TestCloudDeviceAvailabilityUseCase.this.translateGeneralYounityException(e);
			}
		}

		@Override
		protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
			onTestDeviceAccessMethod(Availability.OFFLINE, currentDeviceAccessMethod);
			return false;
		}
	};





	/**
	 * accountRepository and apiClientBuilder go to the superclass; only cloudDeviceRepository is
	 * null-checked here.
	 */
	@Inject public TestCloudDeviceAvailabilityUseCase(MyDeviceAccountRepository accountRepository,
											   CloudDeviceRepository cloudDeviceRepository,
											   ApiClientBuilder apiClientBuilder){
		super(accountRepository, apiClientBuilder);
		if(cloudDeviceRepository == null){
			throw new IllegalArgumentException("Constructor parameters cannot be null.");
		}
		this.cloudDeviceRepository = cloudDeviceRepository;
	}

	@Override
	public TestCloudDeviceAvailabilityUseCase createNewTestCloudDeviceAvailabilityUseCase() {
		return new TestCloudDeviceAvailabilityUseCase(accountRepository, cloudDeviceRepository, apiClientBuilder);
	}

	@Override
	public void execute(TaskTrackingThread looperTaskTrackingThread, String targetDeviceUuid,
						boolean initialPoll, ThreadExecEnvironment threadExecEnvironment){
		this.looperTaskTrackingThread = looperTaskTrackingThread;
		this.targetDeviceUuid = targetDeviceUuid;
		this.initialPoll = initialPoll;
		// Links the callback back to this use case before any request can start.
		this.accessMethodCallback.setUpperLevelLinker(this);
		this.executeTaskDifferentThread(threadExecEnvironment);
	}

	@Override
	protected boolean suitableForUiThread() {
		return false;
	}

	@Override
	public void reroutableRun() throws GeneralYounityException {
		targetDevice = cloudDeviceRepository.getDeviceByUuid(targetDeviceUuid);
		if(targetDevice == null){
			Logger.w(getClass().getName() + "#onTestDeviceAccessMethod", "An attempt was made to update the device but there is no longer a reference to it in the database of uuid:" + targetDeviceUuid);
			notifyUseCaseCompleted();
		} else {
			testAvailability(DeviceAccessMethod.RELAY_SERVER);
		}
	}

	private void testAvailability(DeviceAccessMethod deviceAccessMethod) throws GeneralYounityException {
		currentDeviceAccessMethod = deviceAccessMethod;
		// Thread.interrupted also clears the interrupt flag. An interrupted thread ends the task
		// before any request is made, and this check runs again before each method in the chain.
		boolean threadInterrupted = Thread.interrupted();
		if(threadInterrupted){
			notifyUseCaseCompleted();
		} else {
			// Stays null when the device has no LAN or P2P address, which skips the network call.
			VariablePathUrlHelper urlHelper = null;
			UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
			switch (deviceAccessMethod){
				case RELAY_SERVER:
					urlHelper = VariablePathUrlHelper.createRelayHelper(urlQueryParams, targetDevice.getUuid(), null);
					break;
				case LOCAL_AREA_NETWORK:
					if(targetDevice.getLocalNetworkAddress() != null) {
						urlHelper = VariablePathUrlHelper.createNonRelayHelper(urlQueryParams, targetDevice.getLocalNetworkAddress(), null);
					}
					break;
				case P2P:
					if(targetDevice.getP2pAddress() != null) {
						urlHelper = VariablePathUrlHelper.createNonRelayHelper(urlQueryParams, targetDevice.getP2pAddress(), null);
					}
					break;
				default:
					Logger.e(getClass().getCanonicalName() + "#testAvailability", "Unhandled device access method: " + deviceAccessMethod.name());
					break;
			}
			if(urlHelper != null) {
				DeviceAccessMethodClientInterface deviceAccessMethodClient = apiClientBuilder.createDeviceAccessMethodClient();
				// A first poll asks the client for a shortened timeout.
				boolean shortenedTimeout = initialPoll;
				deviceAccessMethodClient.testDeviceAccessMethod(accessMethodCallback, urlHelper, deviceAccessMethod, targetDeviceUuid, shortenedTimeout);
			} else {
				// Reports OFFLINE directly on this thread, which stores the result and moves on at
				// once. For example, a device with no LAN address is marked OFFLINE for LAN and
				// the P2P test starts straight away.
				accessMethodCallback.onTestDeviceAccessMethod(Availability.OFFLINE, deviceAccessMethod);
			}
		}
	}

	public void notifyUseCaseCompleted(){
		// Completion is posted to postExecutionThread, so taskCompleted runs there and not on the
		// worker thread doing the tests.
		this.postExecutionThread.post(new Runnable() {
			@Override
			public void run() {
				looperTaskTrackingThread.taskCompleted();
			}
		});
	}

	@Override
	protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
		notifyUseCaseCompleted();
		return false;
	}
}
