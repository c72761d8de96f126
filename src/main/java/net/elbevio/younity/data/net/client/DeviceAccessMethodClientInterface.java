/*
 * Contract for testing one access method toward a target device, with the result reported through
 * a callback as an availability paired with the method tested.
 */
package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface DeviceAccessMethodClientInterface {
    /**
     * shortenedTimeout is forwarded unchanged to the HEAD request that DeviceAccessMethodClient
     * sends.
     */
    void testDeviceAccessMethod(TestDeviceAccessMethodCallback testDeviceAccessMethodCallback,
                                VariablePathUrlHelper urlHelper,
                                DeviceAccessMethod accessMethod,
                                String targetDeviceUuid,
                                boolean shortenedTimeout) throws GeneralYounityException;

    abstract class TestDeviceAccessMethodCallback extends PropagatableErrorCallback {


        public abstract void onTestDeviceAccessMethod(Availability availability, DeviceAccessMethod accessMethod);
    }
}
