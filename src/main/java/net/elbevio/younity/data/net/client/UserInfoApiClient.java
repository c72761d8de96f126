/*
 * Updates a user's first and last name on the account server by sending a PUT, with a wrapped
 * UserInformation payload, to the user-info URL for the given id. The caller's callback is stored
 * in a field before the request, and the single response handler built with the client reads it.
 * Status 200 calls onUserInfoUpdateSuccess and any other status becomes a web exception. The same
 * callback is handed back as the upper-level error callback.
 */
package net.elbevio.younity.data.net.client;

import java.net.HttpURLConnection;

import net.elbevio.younity.data.entity.serializable.UserInformation;
import net.elbevio.younity.data.entity.serializable.wrapper.UpdateUserInfoRequestPayloadWrapper;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.AccountServerUrlBuilder;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.GeneralYounityWebException;

public class UserInfoApiClient implements UserInfoApiClientInterface {

    private final WebApiInterface webApi;
    /**
     * Replaced on every updateUserInfo call; the response handler reports to whichever callback
     * was stored last.
     */
    private UpdateUserInfoCallback updateUserInfoCallback;

    public UserInfoApiClient() {
        webApi = new WebApi();
    }

    @Override
    public void updateUserInfo(UpdateUserInfoCallback updateUserInfoCallback, String id,
                               String firstName, String lastName, AuthInfo authInfo)
        throws GeneralYounityException {
        this.updateUserInfoCallback = updateUserInfoCallback;

        String url = AccountServerUrlBuilder.createUserInfoUrl(id);

        UserInformation userInformation = new UserInformation();
        userInformation.firstName = firstName;
        userInformation.lastName = lastName;

        UpdateUserInfoRequestPayloadWrapper requestPayloadWrapper =
            new UpdateUserInfoRequestPayloadWrapper();
        requestPayloadWrapper.userInformation = userInformation;

        // Unlike the routing client, this request sends both AuthInfo and a body. The response
        // carries no payload, so the status code alone signals success.
        webApi.executeRequest(updateUserInfoApiCallback, url, HttpVerb.PUT, authInfo,
            requestPayloadWrapper);
    }

    private final WebApiInterface.ResponseCallback updateUserInfoApiCallback = new WebApiInterface
        .ResponseCallback() {

        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader)
            throws GeneralYounityException {

            switch (responseHeader.getStatusCode()) {
                case HttpURLConnection.HTTP_OK: //200
                    updateUserInfoCallback.onUserInfoUpdateSuccess();
                    break;

                default:
                    throw new GeneralYounityWebException(responseHeader,
                        getClass().getDeclaringClass());
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return updateUserInfoCallback;
        }
    };
}
