/*
 * Contract for requesting the availability map. The Callback receives the map and extends
 * PropagatableErrorCallback, which the use case registers for error handling.
 */
package net.elbevio.younity.domain.use_case.devices;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetAvailabilityMapUseCaseInterface {
    public void executeDefaultEnvironment(Callback deviceCloudAccessCallback);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onAvailabilityMapReceived(AvailabilityInfoMap availabilityInfoMap);
    }
}
