/*
 * Fetches a device's routing information from the account server, either with existing auth info
 * through a GET keyed on the last check-in time, or through a soft login that POSTs account
 * credentials for this device. Both entry points store the caller's callback in a field and then
 * hand the same response handler to the web API. On status 200 the handler parses the JSON body
 * into a RoutingInfoResponse and passes it to that stored callback; any other status becomes an
 * exception. The stored callback also serves as the error callback the web API can ask for, so
 * each entry point sets it before the request goes out.
 */
package net.elbevio.younity.data.net.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.AccountCredential;
import net.elbevio.younity.data.entity.serializable.RoutingInfoResponse;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.AccountServerUrlBuilder;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.GeneralYounityWebException;

public class RoutingApiClient implements RoutingApiClientInterface {

    private final WebApiInterface webApi;

    /**
     * Holds the callback of the most recent request; the shared response handler reads it when a
     * response arrives, and each call to either entry point replaces it.
     */
    private GetDeviceRoutingInfoCallback deviceRoutingInfoCallback;

    public RoutingApiClient() {
        webApi = new WebApi();
    }

    @Override
    public void getDeviceRoutingInfo(GetDeviceRoutingInfoCallback deviceRoutingInfoCallback,
                                     final AuthInfo authInfo, long lastCheckInTime)
                                         throws GeneralYounityException {
        // Stored before the request is issued so that both the success path and the error path of
        // the handler find this caller's callback.
        this.deviceRoutingInfoCallback = deviceRoutingInfoCallback;

        String getDeviceRoutingInfoUrl = AccountServerUrlBuilder.createDeviceRoutingUrl(
            lastCheckInTime);
        Logger.d(getClass().getName() + "#getDeviceRoutingInfo", "Device routing url: " +
                                                               getDeviceRoutingInfoUrl);
        // This method returns nothing of its own; the outcome is decided by the status code in the
        // handler below.
        webApi.executeRequest(getDeviceRoutingInfoApiCallback, getDeviceRoutingInfoUrl,
            HttpVerb.GET, authInfo);
    }

    /**
     * One handler instance is built with the client and serves both the routing GET and the
     * soft-login POST, so a successful soft login is also reported through onGetDeviceRoutingInfo.
     */
    private final WebApiInterface.ResponseWithPayloadCallback getDeviceRoutingInfoApiCallback =
        new WebApiInterface.ResponseWithPayloadCallback() {

            @Override
            public void onResponseReceived(YounityHttpResponseHeader responseHeader,
                                           InputStream responsePayloadStream)
                                               throws GeneralYounityException {

                switch (responseHeader.getStatusCode()) {
                    case HttpURLConnection.HTTP_OK: //200
                        RoutingInfoResponse routingInfoResponse =
                            extractRoutingInfoResponse(responsePayloadStream);

                        deviceRoutingInfoCallback.onGetDeviceRoutingInfo(routingInfoResponse);
                        break;
                    default:
                        // Every status other than 200, including other 2xx codes such as 204, is
                        // turned into a web exception that carries the response header.
                        throw new GeneralYounityWebException(responseHeader, getClass());
                }
            }

            @Override
            public PropagatableErrorCallback getUpperLevelErrorCallback() {
                return deviceRoutingInfoCallback;
            }
        };


    private RoutingInfoResponse extractRoutingInfoResponse(InputStream responsePayloadStream)
        throws GeneralYounityException {
        Gson gson = new Gson();

        try {
            // The whole body is read into a string first so the same text can be both parsed and
            // logged; a read failure is logged and rethrown wrapped in a GeneralYounityException.
            String json = WebApi.convertStreamToString(responsePayloadStream);

            RoutingInfoResponse routingInfoResponse = gson.fromJson(json, RoutingInfoResponse.class);

            Logger.d(getClass() + "#extractRoutingInfoResponse", "Json Response: " + json);

            return routingInfoResponse;
        } catch (IOException e) {
            Logger.e(getClass() + "#extractRoutingInfoResponse", "Exception while parsing json.",
                e);
            throw new GeneralYounityException("IOException encountered", e);
        }
    }

    @Override
    public void attemptSoftLogin(GetDeviceRoutingInfoCallback deviceRoutingInfoCallback,
                                 final LoginInformation loginInformation,
                                 String thisDeviceUuid)
        throws GeneralYounityException {
        this.deviceRoutingInfoCallback = deviceRoutingInfoCallback;
        String softLoginUrl = AccountServerUrlBuilder.createSoftLoginUrl(thisDeviceUuid);
        Logger.d(getClass().getName() + "#attemptSoftLogin", "softLoginUrl=" + softLoginUrl);
        // No AuthInfo is passed here; the request body carries the account credentials instead.
        webApi.executeRequest(
            getDeviceRoutingInfoApiCallback,
            softLoginUrl,
            HttpVerb.POST,
            new RequestPayloadWrapper() {
                @Override
                public String getJsonPayload() {
                    // The payload is built only when the web API asks for it, using the account
                    // id, enumeration and credential from the login information captured by this
                    // anonymous wrapper.
                    AccountCredential accountCredential = new AccountCredential();
                    accountCredential.identifier = loginInformation.getAccountId();
                    accountCredential.credentialType = loginInformation.getAccountEnumeration();
                    accountCredential.credentialKey = loginInformation.getAccountCredential();
                    Gson gson = new Gson();
                    return gson.toJson(accountCredential,
                        AccountCredential.class);
                }

                @Override
                public TypeAdapter[] getTypeAdapters() {
                    // Returns null: the credential is serialized with a plain Gson instance, and
                    // neither type adapters nor a root element are supplied.
                    return null;
                }

                @Override
                public Object getRootJsonElement() {
                    return null;
                }
            }
                             );
    }
}
