/*
 * Adds channel failover to rerouting use cases. A subclass initializes the channel manager for a
 * target device and volume, then calls runWithDataChannelManager. That method hands each queued
 * URL helper to runWithUrlHelper in turn until one finishes without GeneralYounityException. When
 * the queue is empty, or runs out after failures, noWorkingChannelAvailable is called instead.
 */
package net.elbevio.younity.domain.abstract_use_case;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.domain.DataChannelUrlManager;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public abstract class DeviceDataChannelAbstractUseCase extends ReroutableAbstractUseCase {

    protected CloudDeviceRepository cloudDeviceRepository;
    private DataChannelUrlManager dataChannelUrlManager;

    public DeviceDataChannelAbstractUseCase(CloudDeviceRepository cloudDeviceRepository, MyDeviceAccountRepository
            accountRepository, ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
        if (cloudDeviceRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.cloudDeviceRepository = cloudDeviceRepository;
        // One manager per use case instance, so its queue and initialized flag persist when the
        // same instance runs again.
        dataChannelUrlManager = new DataChannelUrlManager();
    }

    protected void initializeDataChannelManager(final greendao.Device targetDevice, final greendao
            .Volume targetVolume) {
        // The mapping is built only once per instance; later calls keep consuming the same partly
        // drained queue instead of rebuilding it.
        if (!dataChannelUrlManager.isChannelMappingInitialized()) {
            final UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
            dataChannelUrlManager.initializeVolumeChannelMapping(targetDevice, targetVolume, urlQueryParams);
        }
    }

    protected void runWithDataChannelManager() {
        if (dataChannelUrlManager.hasNextAccessUrl()) {
            try {
                runWithUrlHelper(dataChannelUrlManager.nextAvailableUrlHelper());
            } catch (GeneralYounityException ex) {
                // Recursion depth is bounded by the queue length, at most three entries, because
                // each helper was removed from the queue before it was tried.
                runWithDataChannelManager();
            }
        } else {
            noWorkingChannelAvailable();
        }
    }

    protected abstract void runWithUrlHelper(VariablePathUrlHelper urlHelper) throws GeneralYounityException;

    protected abstract void noWorkingChannelAvailable();

}
