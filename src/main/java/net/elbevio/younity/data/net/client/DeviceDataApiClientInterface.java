package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.entity.serializable.DeviceCloudUpdatesResponse;
import net.elbevio.younity.data.entity.serializable.DeviceInfo;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

/**
 * Client contract for device data from the account server and from individual devices.
 */
public interface DeviceDataApiClientInterface {

    /**
     * There is only a success method. Non-200 responses are thrown as GeneralYounityWebException
     * by the implementation.
     */
    abstract class GetDeviceCloudUpdatesCallback extends PropagatableErrorCallback {

        public abstract void onGetCloudDeviceUpdates(DeviceCloudUpdatesResponse deviceCloudUpdatesResponse);

    }

    /**
     * Issues a "GET" http request with the given authorization info to retrieve the device updates from the account server.
     * The expected response is a JSON object.
     */
    void getCloudDeviceUpdates(GetDeviceCloudUpdatesCallback getDeviceCloudUpdatesCallback,
                                      AuthInfo authInfo)
            throws GeneralYounityException;


    /**
     * Also success-only. Failures arrive as exceptions or through the propagated error callback.
     */
    abstract class GetVolumeInfoForDeviceCallback extends PropagatableErrorCallback {

        public abstract void onGetVolumeInfoForDevice(DeviceInfo deviceInfo);

    }

    /**
     * Issues a "GET" http request to the device to retrieve information about its volumes.
     * The expected response is a JSON object.
     */
    void getVolumeInfoForDevice(GetVolumeInfoForDeviceCallback getDeviceInfoCallback, VariablePathUrlHelper pathHelper)
            throws GeneralYounityException;

}
