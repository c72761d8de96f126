/*
 * Declares the routing client contract: two ways to obtain routing information, both reporting
 * back through one callback type whose error side comes from PropagatableErrorCallback.
 */
package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.entity.serializable.RoutingInfoResponse;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface RoutingApiClientInterface {

    /**
     * RoutingApiClient calls onGetDeviceRoutingInfo only after a 200 response, and does so for
     * both the routing GET and the soft login.
     */
    public abstract class GetDeviceRoutingInfoCallback extends PropagatableErrorCallback {
        public abstract void onGetDeviceRoutingInfo(RoutingInfoResponse routingInfoResponse);
    }

    public void getDeviceRoutingInfo(GetDeviceRoutingInfoCallback deviceRoutingInfoCallback,
                                     AuthInfo authInfo, long lastCheckInTime)
        throws GeneralYounityException;

    public void attemptSoftLogin(GetDeviceRoutingInfoCallback deviceRoutingInfoCallback,
                                 LoginInformation loginInformation, String thisDeviceUuid)
        throws GeneralYounityException;
}
