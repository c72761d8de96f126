/*
 * Writes a map of device uuid to network-discovered LAN address into the cloud device repository
 * as a background task. executeDefaultEnvironment stores the map in a field and then starts the
 * task, whose tryCatchRun passes that map to the repository. The map must therefore be set before
 * the run starts.
 */
package net.elbevio.younity.domain.use_case.polling;

import java.util.Map;

import javax.inject.Inject;

import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class UpdateNetworkDiscoveredLanAddressesUseCase extends AbstractUseCase implements UpdateNetworkDiscoveredLanAddressesUseCaseInterface{
	protected Map<String, String> deviceUuidToLanAddressMap;
	protected CloudDeviceRepository cloudDeviceRepository;

	@Inject public UpdateNetworkDiscoveredLanAddressesUseCase(CloudDeviceRepository cloudDeviceRepository){
		if(cloudDeviceRepository == null){
			throw new IllegalArgumentException("Constructor parameters cannot be null.");
		}
		this.cloudDeviceRepository = cloudDeviceRepository;
	}

	@Override
	public void tryCatchRun() throws GeneralYounityException {
		cloudDeviceRepository.updateLanAddressesByUuid(deviceUuidToLanAddressMap);
	}

	@Override
	protected boolean suitableForUiThread() {
		return false;
	}

	@Override
	public void executeDefaultEnvironment(Map<String, String> deviceUuidToLanAddressMap) {
		this.deviceUuidToLanAddressMap = deviceUuidToLanAddressMap;
		// The map is saved first because the task reads it from the field later, off the UI
		// thread.
		this.executeDefaultEnvironment();
	}

	@Override
	public UpdateNetworkDiscoveredLanAddressesUseCase createNewUpdateNetworkDiscoveredLanAddressesUseCase() {
		return new UpdateNetworkDiscoveredLanAddressesUseCase(cloudDeviceRepository);
	}
}
