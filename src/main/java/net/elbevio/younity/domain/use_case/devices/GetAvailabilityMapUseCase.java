/*
 * Builds an availability map from all volumes in the cloud device repository, the account's URL
 * query parameters and the data transfer methods the paywall feature set allows, then hands it to
 * the caller's callback. executeDefaultEnvironment stores a weak reference to the callback,
 * registers it for error handling, and starts the base class run. tryCatchRun does the work off
 * the UI thread and posts the result through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.devices;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetAvailabilityMapUseCase extends AbstractUseCase
        implements GetAvailabilityMapUseCaseInterface {
    private CloudDeviceRepository cloudDeviceRepository;
    /**
     * Weak, so a pending run does not keep the callback's owner alive.
     */
    private WeakReference<Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;

    @Inject
    public GetAvailabilityMapUseCase(CloudDeviceRepository cloudDeviceRepository,
                                     MyDeviceAccountRepository accountRepository) {
        // Only the cloud repository is checked; a null account repository fails later, in
        // tryCatchRun.
        if (cloudDeviceRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.accountRepository = accountRepository;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        AvailabilityInfoMap availabilityInfoMap = new AvailabilityInfoMap(
                cloudDeviceRepository.getAllVolumes(), urlQueryParams, accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());
        notifySuccess(availabilityInfoMap);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    /**
     * Must run before the base run starts, because tryCatchRun's success path reads weakCallback.
     */
    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final AvailabilityInfoMap availabilityInfoMap) {
        // If the callback was collected, the map is dropped with no error.
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAvailabilityMapReceived(availabilityInfoMap);
                }
            });
        }
    }
}
