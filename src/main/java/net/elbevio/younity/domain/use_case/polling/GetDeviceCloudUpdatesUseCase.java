/*
 * Fetches device cloud updates from the server on a chosen thread environment and hands them to
 * the cloud device repository, which reports deleted device UUIDs through devicesDeletedCallback.
 * That callback deletes metadata for those devices, drops their volumes from the stored list of
 * volumes needing digests, and then posts success to the caller. After each update, the presence
 * of a desktop server device sets a connected flag and logs an analytics event, and a logged-in
 * account with no connected server triggers a local broadcast unless a preference disables it.
 * Success is posted only from devicesDeletedCallback, never directly from the update handler.
 */
package net.elbevio.younity.domain.use_case.polling;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import greendao.Device;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.DeviceCloudUpdatesResponse;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.DeviceDataApiClientInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.repository.db_helper.MigrationUtilStore;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.DomainUtils;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public class GetDeviceCloudUpdatesUseCase extends ReroutableAbstractUseCase implements GetDeviceCloudUpdatesUseCaseInterface
{
    /**
     * Held strongly; null until execute runs, so an instance made by
     * createNewGetDeviceCloudUpdatesUseCase posts nothing until it is executed.
     */
    private Callback callback;
    private CloudDeviceRepository cloudDeviceRepository;
    private MetaDataRepository metaDataRepository;

    private final DeviceDataApiClientInterface.GetDeviceCloudUpdatesCallback deviceCloudUpdatesCallback =
            new DeviceDataApiClientInterface.GetDeviceCloudUpdatesCallback()
            {
                @Override
                public void onGetCloudDeviceUpdates(DeviceCloudUpdatesResponse deviceCloudUpdates)
                {
                    cloudDeviceRepository.updateCloudDeviceData(deviceCloudUpdates, devicesDeletedCallback);

                    List<Device> desktopServerDevices = cloudDeviceRepository.getAllDevices();
                    DomainUtils.removeNonServerDevices(desktopServerDevices);
                    // The size is read from the same list after the removal call, so only the
                    // devices it leaves count. The flag and the analytics event change only on the
                    // first transition from not connected to connected.
                    if (desktopServerDevices.size() > 0 && !accountRepository.isConnectedToFirstDesktopServer())
                    {
                        accountRepository.setConnectedToFirstDesktopServer(true);
                        Event.newMultiDeviceUserDetected();
                    }
                    // Read again after the possible update above, so a server found in this same
                    // response suppresses the broadcast.
                    boolean noDeviceConnected = !accountRepository.isConnectedToFirstDesktopServer();
                    boolean isAccountLoggedIn = accountRepository.isDeviceAccountLoggedIn();
                    if (noDeviceConnected && isAccountLoggedIn) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(YounityApplication.getAppContext());
                        // Defaults to true, so the broadcast goes out unless the key has been
                        // stored as false.
                        boolean showMissingContentCondition = sharedPreferences.getBoolean("SHOW_MISSING_CONTENT_FLAG", true);
                        if (showMissingContentCondition) {
                            Intent intent = new Intent("NO_DESKTOP_CLIENTS_INTENT_FILTER_ARG");
                            LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(intent);
                        }
                    }

                }
            };

    private final CloudDeviceRepository.DevicesDeletedCallback devicesDeletedCallback =
            new CloudDeviceRepository.DevicesDeletedCallback()
            {
                @Override
                public void onDeviceCloudDeletes(List<String> uuidsForDeletedDevices)
                {
                    // An empty list skips all cleanup but still reaches notifySuccess.
                    if (!uuidsForDeletedDevices.isEmpty())
                    {
                        // Delete all meta data for deleted devices
                        metaDataRepository.deleteMetaDataForDevices(uuidsForDeletedDevices);

                        MigrationUtilStore migrationUtilStore = new MigrationUtilStore(YounityApplication.getAppContext());
                        List<DeviceVolume> deviceVolumesNeedingDigests = migrationUtilStore.getDeviceVolumesNeedingDigests();
                        if (!deviceVolumesNeedingDigests.isEmpty())
                        {
                            // An explicit iterator is used so entries can be removed while walking
                            // the list, which a for-each loop would not allow.
                            Iterator<DeviceVolume> deviceVolumeIterator = deviceVolumesNeedingDigests.iterator();
                            while (deviceVolumeIterator.hasNext())
                            {
                                DeviceVolume deviceVolumeNeedingDigests = deviceVolumeIterator.next();
                                // Example: volumes for devices A, B and C with deleted UUIDs [B]
                                // leave A and C in the list that is written back.
                                if (uuidsForDeletedDevices.contains(deviceVolumeNeedingDigests.getDeviceUuid()))
                                {
                                    deviceVolumeIterator.remove();
                                }
                            }

                            // Written back whenever the stored list was non-empty, even if no
                            // entry matched a deleted device.
                            migrationUtilStore.setDeviceVolumesNeedingDigests(deviceVolumesNeedingDigests);
                        }
                    }

                    notifySuccess();
                }
            };

    @Inject
    public GetDeviceCloudUpdatesUseCase(MyDeviceAccountRepository accountRepository,
            CloudDeviceRepository cloudDeviceRepository, MetaDataRepository metaDataRepository,
            ApiClientBuilder apiClientBuilder)
    {
        super(accountRepository, apiClientBuilder);

        // Only the two repositories owned by this class are checked here; the account repository
        // and builder go to the superclass.
        if (cloudDeviceRepository == null || metaDataRepository == null)
        {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }

        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
    }

    @Override
    public GetDeviceCloudUpdatesUseCase createNewGetDeviceCloudUpdatesUseCase()
    {
        // Builds a fresh use case sharing the same repositories and builder but with no callback,
        // so separate runs do not share callback state.
        return new GetDeviceCloudUpdatesUseCase(accountRepository, cloudDeviceRepository, metaDataRepository,
                apiClientBuilder);
    }

    @Override
    public void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment)
    {
        // Parameters are stored before the task is started, since the run and the response
        // callbacks read them from fields.
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnvironment);
    }

    private void initExecParams(Callback callback)
    {
        nullCheckCallback(callback);

        this.callback = callback;

        instantiateUpperLevelCallbackForErrorHandling(callback);
        deviceCloudUpdatesCallback.setUpperLevelLinker(this);
    }

    @Override
    protected boolean suitableForUiThread()
    {
        return false;
    }

    /**
     * Posts to the post-execution thread rather than calling the callback directly, so the caller
     * is notified there and not on the worker thread.
     */
    private void notifySuccess()
    {
        if (callback != null)
        {
            postExecutionThread.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onDeviceCloudUpdatesReceived();
                }
            });
        }
    }

    @Override
    public void reroutableRun() throws GeneralYounityException
    {
        AuthInfo accountAuthInfo = accountRepository.getAccountServerAuthInfo();
        DeviceDataApiClientInterface deviceCloudDataApiClient = apiClientBuilder.createDeviceCloudDataApiClient();
        deviceCloudDataApiClient.getCloudDeviceUpdates(deviceCloudUpdatesCallback, accountAuthInfo);
    }
}
