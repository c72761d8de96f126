/*
 * Looks up cloud devices and delivers either one device or the whole list to a weakly held
 * callback via the post-execution thread. Each delivery also carries the data transfer methods
 * that the account's paywall feature set allows. The three execute methods store the callback and
 * uuids in fields before starting, and tryCatchRun reads those fields to pick a branch, so each
 * instance carries only its latest request.
 */
package net.elbevio.younity.domain.use_case.devices;

import android.text.TextUtils;

import greendao.Device;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetCloudDeviceSummaryUseCase extends AbstractUseCase implements GetCloudDeviceSummaryUseCaseInterface
{
  private CloudDeviceRepository cloudDeviceRepository;
  private MyDeviceAccountRepository accountRepository;
  /**
   * Weak, so a pending run does not keep the caller alive; if the caller is gone by completion,
   * the result is dropped without any call.
   */
  private WeakReference<Callback> weakCallback;
  private String deviceUuid;
  private String volumeUuid;

  @Inject
  public GetCloudDeviceSummaryUseCase(CloudDeviceRepository cloudDeviceRepo, MyDeviceAccountRepository accountRepo)
  {
    if (cloudDeviceRepo == null || accountRepo == null)
    {
      throw new IllegalArgumentException("Constructor parameters cannot be null.");
    }
    cloudDeviceRepository = cloudDeviceRepo;
    accountRepository = accountRepo;
  }

  @Override
  public void tryCatchRun() throws GeneralYounityException
  {

    Set<DeviceAccessMethod> allowedDataTransferMethods;
      allowedDataTransferMethods = accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods();


    // TextUtils.isEmpty treats null and "" alike, so an empty device uuid skips this branch and
    // falls to the volume check or the full list.
    if (!TextUtils.isEmpty(deviceUuid))
    {
      Device device = cloudDeviceRepository.getDeviceByUuid(deviceUuid);
      if (device != null)
      {
        notifyUseCaseCompleted(device, allowedDataTransferMethods);
      }
      else
      {
        // Only this branch reports a missing device as an error; the volume branch below quietly
        // delivers nothing when no device is found.
        throw new GeneralYounityException("No device with uuid " + deviceUuid + " in the repository");
      }
    }
    else if (volumeUuid != null)
    {
      Device device = cloudDeviceRepository.getDeviceByUuid(deviceUuid);
      if (device != null)
      {
        notifyUseCaseCompleted(device, allowedDataTransferMethods);
      }
    }
    else
    {
      List<Device> deviceList = cloudDeviceRepository.getAllDevices();
      // A null result from getAllDevices ends the run with no callback at all.
      if (deviceList != null)
      {
        // Copied, not cast: an empty device table (no other device left) loads as a list that is
        // not an ArrayList.
        notifyUseCaseCompleted(new ArrayList<>(deviceList), allowedDataTransferMethods);
      }
    }
  }

  @Override
  protected boolean suitableForUiThread()
  {
    return false;
  }

  @Override
  public GetCloudDeviceSummaryUseCaseInterface cloneUseCase()
  {
    return new GetCloudDeviceSummaryUseCase(cloudDeviceRepository, accountRepository);
  }

  @Override
  public void executeDefaultEnvironment(Callback callback)
  {
    initExecParams(callback);
    // Clears uuids left over from an earlier run so this run takes the list branch.
    deviceUuid = null;
    volumeUuid = null;
    executeDefaultEnvironment();
  }

  @Override
  public void executeDefaultEnvironmentForDevice(Callback callback, String uuid)
  {
    initExecParams(callback);
    // volumeUuid is left as it was here, so a null or empty uuid takes the volume branch if an
    // earlier volume request on this instance set one.
    this.deviceUuid = uuid;
    executeDefaultEnvironment();
  }

  @Override
  public void executeDefaultEnvironmentForVolume(Callback callback, String uuid)
  {
    initExecParams(callback);
    // Cleared because a device uuid left over from an earlier call would win at the first check in
    // tryCatchRun and the volume branch would never run.
    this.deviceUuid = null;
    this.volumeUuid = uuid;
    executeDefaultEnvironment();
  }

  private void initExecParams(Callback callback)
  {
    nullCheckCallback(callback);
    this.weakCallback = new WeakReference<>(callback);
    instantiateUpperLevelCallbackForErrorHandling(callback);
  }

  public void notifyUseCaseCompleted(final ArrayList<Device> deviceList, final Set<DeviceAccessMethod> allowedDataTransferMethods)
  {
    // The callback is resolved here, before posting, and the Runnable holds a strong reference to
    // it, so it cannot be cleared between this check and the call on the post-execution thread.
    final GetCloudDeviceSummaryUseCaseInterface.Callback callback = weakCallback.get();
    if(callback != null)
    {
      this.postExecutionThread.post(new Runnable()
      {
        @Override
        public void run()
        {
          callback.onCloudDeviceSummaryReceived(deviceList, allowedDataTransferMethods);
        }
      });

    }
  }

  public  void notifyUseCaseCompleted( final Device device, final Set<DeviceAccessMethod> allowedDataTransferMethods)
  {
    final GetCloudDeviceSummaryUseCaseInterface.Callback callback = weakCallback.get();
    if(callback != null)
    {
      this.postExecutionThread.post(new Runnable()
      {
        @Override
        public void run()
        {
          callback.onCloudDeviceDetailsReceived(device, allowedDataTransferMethods);
        }
      });
    }
  }

}
