package net.elbevio.younity.domain.use_case.polling;

import java.util.Map;

public interface UpdateNetworkDiscoveredLanAddressesUseCaseInterface {
	//specific use case must override
	public UpdateNetworkDiscoveredLanAddressesUseCase createNewUpdateNetworkDiscoveredLanAddressesUseCase();
	//specific use case must override
	public void executeDefaultEnvironment(Map<String, String> deviceUuidToLanAddressMap);
}
