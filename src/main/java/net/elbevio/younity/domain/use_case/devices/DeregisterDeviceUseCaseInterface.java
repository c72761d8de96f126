/*
 * Two ways to deregister a device: this device, with code to run on the UI thread when it is done,
 * or another device by uuid. Each takes its own callback type.
 */
package net.elbevio.younity.domain.use_case.devices;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface DeregisterDeviceUseCaseInterface {
    public void executeDefaultEnvironment(MyDeviceCallback myDeviceCallback,
            Runnable successfulCompletionUiCode);

    public void executeDefaultEnvironment(OtherDeviceCallback deviceDeregisteredCallback,
                                          String deviceUuid);

    abstract class OtherDeviceCallback extends PropagatableErrorCallback {
        public abstract void onDeregisterDeviceDone();
    }

    abstract class MyDeviceCallback extends PropagatableErrorCallback {
        public abstract void onDeregisterDeviceFailed(String deviceName);
    }
}
