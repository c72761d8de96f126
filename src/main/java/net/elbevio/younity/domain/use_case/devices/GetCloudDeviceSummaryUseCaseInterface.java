/*
 * Contract for fetching cloud device data: the Callback's summary method receives the full list
 * and its details method receives one device, each with the allowed transfer methods.
 */
package net.elbevio.younity.domain.use_case.devices;

import greendao.Device;

import java.util.ArrayList;
import java.util.Set;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetCloudDeviceSummaryUseCaseInterface
{
  /**
   * Returns a new instance with the same repositories, so a second request need not overwrite the
   * first one's stored fields.
   */
  public GetCloudDeviceSummaryUseCaseInterface cloneUseCase();

  public void executeDefaultEnvironment(Callback callback);
  public abstract void executeDefaultEnvironmentForDevice(Callback callback, String uuid);
  public abstract void executeDefaultEnvironmentForVolume(Callback callback, String uuid);

  public abstract class Callback extends PropagatableErrorCallback
  {
    public abstract void onCloudDeviceSummaryReceived(ArrayList<Device> deviceList, Set<DeviceAccessMethod> dataTransferMethods);
    public abstract void onCloudDeviceDetailsReceived(Device device,Set<DeviceAccessMethod> allowedDataTransferMethods);
  }

}
