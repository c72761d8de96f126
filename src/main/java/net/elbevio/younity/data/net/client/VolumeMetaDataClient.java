/*
 * Polls a volume for metadata changes since a known sequence number, and can end a video session
 * by sending DELETE to its URL. getUpdatedVolumeMetaData stores the callback, volume UUID and
 * device name in fields. It builds the update path from the sequence number and resolves it
 * against the volume URL helper, then issues a GET whose response goes to one shared handler. On
 * 200 the handler marks the volume as polled in the notification manager's metadata state tracker,
 * parses the body and passes it on. A 400 with the rescan warning code asks the caller to rescan,
 * and every other status throws.
 */
package net.elbevio.younity.data.net.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.UpdateVolumeMetaDataResponse;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.ApiConstant;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.GeneralYounityWebException;
import net.elbevio.younity.error.notification_managers.InlineNotificationManager;

public class VolumeMetaDataClient implements VolumeMetaDataClientInterface {

    private final WebApiInterface webApi;
    /**
     * These three fields hold the latest call's values and are read by the response handler, so
     * they are set before the request is issued.
     */
    private GetUpdatedVolumeMetaDataCallback callback;
    private String volumeUuid;
    private String deviceName;

    public VolumeMetaDataClient() {
        webApi = new WebApi();
    }

    @Override
    public void getUpdatedVolumeMetaData(GetUpdatedVolumeMetaDataCallback callback,
                                         VariablePathUrlHelper urlHelper,
                                         long lastKnownSequenceNumber,
                                         String volumeUuid,
                                         String deviceName) throws GeneralYounityException {
        this.callback = callback;
        this.volumeUuid = volumeUuid;
        this.deviceName = deviceName;
        String updateVolumeMetaDataPath = UrlPathBuilder.createUpdateVolumeMetaDataPath(
            lastKnownSequenceNumber);
        String updateUrl = urlHelper.createVolumeUrl(updateVolumeMetaDataPath);
        webApi.executeRequest(updateVolumeMetaDataCallback, updateUrl, HttpVerb.GET);
    }

    private final WebApiInterface.ResponseWithPayloadAndHeadersCallback
        updateVolumeMetaDataCallback = new WebApiInterface.ResponseWithPayloadAndHeadersCallback
        () {

        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader,
                                       InputStream responsePayloadStream,
                                       Map<String, List<String>> headers)
            throws GeneralYounityException {
            switch (responseHeader.getStatusCode()) {

                case HttpURLConnection.HTTP_OK: //200
                    // The volume is marked as polled as soon as a 200 arrives and before the body
                    // is parsed, so it stays marked even if parsing then throws.
                    InlineNotificationManager.getInstance().getMetaDataStateTracker()
                        .notifyVolumeCurrentlyBeingPolled(volumeUuid, deviceName);
                    UpdateVolumeMetaDataResponse updateVolumeMetaDataResponse =
                        extractUpdatedVolumeMetaDataResponse(
                            responsePayloadStream);
                    callback.onGetUpdatedVolumeMetaData(updateVolumeMetaDataResponse);
                    break;

                case HttpURLConnection.HTTP_BAD_REQUEST:  //400
                    // A matching warning code turns this 400 into the onRescanRequired signal
                    // instead of an error. The break sits inside the if, so nothing else in this
                    // case runs after the callback.
                    if(responseHeader.getWarningCode() == ApiConstant.YOUNITY_WARNING_CODE_RESCAN_REQUIRED) {
                        callback.onRescanRequired();
                        break;
                    }
                    // any other 400 falls through to the error
                default:
                    // getEnclosingClass names VolumeMetaDataClient, rather than the anonymous
                    // handler, as the source of the exception.
                    throw new GeneralYounityWebException(responseHeader, getClass()
                        .getEnclosingClass());
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return callback;
        }
    };


    private UpdateVolumeMetaDataResponse extractUpdatedVolumeMetaDataResponse(
        InputStream responsePayloadStream)
        throws GeneralYounityException {
        // Fixed to false, so the body is normally streamed straight into Gson. Setting it to true
        // reads the whole body into a string first so it can be logged, and that string is held in
        // memory while it is parsed.
        boolean printRawJson = false;

        Gson gson = new Gson();
        UpdateVolumeMetaDataResponse updateVolumeMetaDataResponse = null;

        if (printRawJson) {
            try {
                String json = WebApi.convertStreamToString(responsePayloadStream);

                Logger.d(getClass().getCanonicalName() + "#extractUpdatedVolumeMetaDataResponse",
                    "Json Response: " + json);

                updateVolumeMetaDataResponse = gson.fromJson(json, UpdateVolumeMetaDataResponse
                    .class);
            } catch (IOException e) {
                Logger.e(getClass().getCanonicalName() + "#extractUpdatedVolumeMetaDataResponse",
                    "Exception while parsing json.", e);
                throw new GeneralYounityException("IOException encountered", e);
            }
        } else {
            // An InputStreamReader built without a charset decodes the body with the platform
            // default encoding.
            Reader reader = new InputStreamReader(responsePayloadStream);
            updateVolumeMetaDataResponse = gson.fromJson(reader, UpdateVolumeMetaDataResponse
                .class);
        }

        return updateVolumeMetaDataResponse;
    }

    @Override
    public void stopVideoSession(String videoUrl) throws GeneralYounityException {
        // The handler ignores the response and returns null as its error callback. Nothing here
        // touches the polling fields, so this call is independent of any poll in progress.
        webApi.executeRequest(new WebApiInterface.ResponseWithPayloadCallback() {
            @Override
            public void onResponseReceived(YounityHttpResponseHeader responseHeader,
                                           InputStream responsePayloadStream) throws
                GeneralYounityException {

            }

            @Override
            public PropagatableErrorCallback getUpperLevelErrorCallback() {
                return null;
            }
        }, videoUrl, HttpVerb.DELETE);
    }
}
