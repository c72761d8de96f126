/*
 * Fetches two kinds of device data as JSON over HTTP GET and passes the parsed result to a
 * caller's callback. getCloudDeviceUpdates requests the account server's device-updates URL with
 * authorization info, while getVolumeInfoForDevice requests the device path on a device URL
 * without it. Each public method stores its callback and URL in fields before calling WebApi, and
 * the matching response handler reads them. On HTTP 200 the payload is parsed with Gson into
 * DeviceCloudUpdatesResponse or DeviceInfo; any other status becomes a GeneralYounityWebException.
 * Each request kind has its own callback field, but both share the saved URL.
 */
package net.elbevio.younity.data.net.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.DeviceCloudUpdatesResponse;
import net.elbevio.younity.data.entity.serializable.DeviceInfo;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.AccountServerUrlBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.GeneralYounityWebException;

public class DeviceDataApiClient implements DeviceDataApiClientInterface {

    /**
     * Set by getCloudDeviceUpdates and read by its response handler, which also returns it as the
     * error target; a later call replaces it.
     */
    private GetDeviceCloudUpdatesCallback deviceCloudUpdatesCallback;

    /**
     * Counterpart for getVolumeInfoForDevice, kept separate so the two request kinds do not
     * overwrite each other's callback.
     */
    private GetVolumeInfoForDeviceCallback volumeInfoForDeviceCallback;
    /**
     * Last requested URL, written by both public methods and read only in the debug log tags of
     * the extract methods. When both request kinds overlap, the tag shows whichever URL was set
     * last.
     */
    private String tempSavedUrl;
    private final WebApiInterface.ResponseWithPayloadCallback getDeviceCloudUpdatesCallback = new WebApiInterface.ResponseWithPayloadCallback() {
        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader, InputStream responsePayloadStream)
                throws GeneralYounityException {
            // Only HTTP 200 is parsed and delivered. The interface callback has no failure method,
            // so other statuses leave the handler as an exception built from the response header.
            switch (responseHeader.getStatusCode()) {
                case HttpURLConnection.HTTP_OK: {
                    DeviceCloudUpdatesResponse response = extractDeviceCloudUpdatesResponse(responsePayloadStream);
                    deviceCloudUpdatesCallback.onGetCloudDeviceUpdates(response);
                    break;
                }
                default: {
                    // A GeneralYounityWebException is thrown here.
                    throw new GeneralYounityWebException(responseHeader, getClass().getDeclaringClass());
                }
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return deviceCloudUpdatesCallback;
        }
    };

    private final WebApiInterface.ResponseWithPayloadCallback getVolumeInfoForDeviceCallback = new WebApiInterface.ResponseWithPayloadCallback() {
        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader, InputStream responsePayloadStream)
                throws GeneralYounityException {
            // Same status rule as the cloud-updates handler: 200 is parsed into DeviceInfo and
            // anything else throws.
            switch (responseHeader.getStatusCode()) {
                case HttpURLConnection.HTTP_OK: {
                    DeviceInfo response = extractVolumeInfoForDeviceResponse(responsePayloadStream);
                    volumeInfoForDeviceCallback.onGetVolumeInfoForDevice(response);
                    break;
                }
                default: {
                    // A GeneralYounityWebException is thrown here.
                    throw new GeneralYounityWebException(responseHeader, getClass().getDeclaringClass());
                }
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return volumeInfoForDeviceCallback;
        }
    };

    private WebApiInterface webApi = new WebApi();

    @Override
    public void getCloudDeviceUpdates(GetDeviceCloudUpdatesCallback cloudDeviceUpdatesCallback
            , AuthInfo authInfo)
            throws GeneralYounityException {
        // Callback and URL are stored before the request, so the response handler and the debug
        // log tag can use them.
        this.deviceCloudUpdatesCallback = cloudDeviceUpdatesCallback;
        String getDeviceCloudUpdatesUrl = AccountServerUrlBuilder.createDeviceCloudUpdatesUrl();
        tempSavedUrl=getDeviceCloudUpdatesUrl;
        // The GET carries authInfo, and the reply is handled by getDeviceCloudUpdatesCallback.
        webApi.executeRequest(getDeviceCloudUpdatesCallback, getDeviceCloudUpdatesUrl, HttpVerb.GET, authInfo);
    }

    /**
     * Reads the whole payload into a string, logs it with the saved URL at debug level and maps it
     * with a fresh Gson. Only the IOException from reading is wrapped in GeneralYounityException;
     * Gson parse errors are not caught here.
     */
    private DeviceCloudUpdatesResponse extractDeviceCloudUpdatesResponse(InputStream responsePayloadStream)
            throws  GeneralYounityException {
        Gson gson = new Gson();

        try {
            String json = WebApi.convertStreamToString(responsePayloadStream);
            Logger.d(getClass().getCanonicalName() + "#extractDeviceCloudUpdatesResponse for url: "+tempSavedUrl,
                    "Json Response: " + json);
            return gson.fromJson(json, DeviceCloudUpdatesResponse.class);
        } catch (IOException e) {
            Logger.e(getClass().getCanonicalName() + "#extractDeviceCloudUpdatesResponse", "Exception while parsing json.", e);
            throw new GeneralYounityException("IOException encountered",e);
        }
    }

    @Override
    public void getVolumeInfoForDevice(GetVolumeInfoForDeviceCallback volumeInfoForDeviceCallback,
                                       VariablePathUrlHelper pathHelper)
            throws GeneralYounityException {
        this.volumeInfoForDeviceCallback = volumeInfoForDeviceCallback;
        // The endpoint is the fixed relative path "device" resolved by pathHelper; unlike the
        // account server request, no authorization info is sent.
        String getDeviceInfoUrl = pathHelper.createDeviceUrl("device");
        tempSavedUrl=getDeviceInfoUrl;
        webApi.executeRequest(getVolumeInfoForDeviceCallback, getDeviceInfoUrl, HttpVerb.GET);
    }

    /**
     * Same read, log and parse steps as extractDeviceCloudUpdatesResponse, but producing
     * DeviceInfo.
     */
    private DeviceInfo extractVolumeInfoForDeviceResponse(InputStream responsePayloadStream)
            throws GeneralYounityException {
        Gson gson = new Gson();
        try {
            String json = WebApi.convertStreamToString(responsePayloadStream);
            Logger.d(getClass().getCanonicalName() + "#extractVolumeInfoForDeviceResponse for url: "+tempSavedUrl,
                    "Json Response: " + json);
            return gson.fromJson(json, DeviceInfo.class);
        } catch (IOException e) {
            Logger.e(getClass().getCanonicalName() + "#extractVolumeInfoForDeviceResponse", "Exception while parsing json.", e);
            throw new GeneralYounityException("IOException encountered",e);
        }
    }

}
