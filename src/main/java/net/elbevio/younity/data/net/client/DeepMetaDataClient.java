/*
 * Requests deep metadata for chosen entries of one volume from a device and passes the result to a
 * caller's callback. getDeepMetaData stores the callback and volume UUID in fields, then POSTs a
 * JSON body naming the requested ids through WebApi. When the response arrives, the
 * getDeepMetaDataCallback handler reads those stored fields. On HTTP 200 the body is parsed with
 * Gson and the entries for the stored volume go to the caller; any other status, or a reply
 * without that volume, ends in onDeepMetaDataRetrievalFailed. Since the fields hold one request's
 * state, each instance tracks one request at a time.
 */
package net.elbevio.younity.data.net.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.DeepMetaDataResponse;
import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepMetaDataClient implements DeepMetaDataClientInterface {

    /**
     * Caller's callback from the latest getDeepMetaData call. The response handler reads it, and
     * it is also what the handler returns as its error target.
     */
    private GetDeepMetaDataCallback callback;

    /**
     * Volume UUID of the latest request. It keys both the request body and the lookup in the
     * response map.
     */
    private String volumeUuid;

    private final WebApiInterface.ResponseWithPayloadCallback getDeepMetaDataCallback = new WebApiInterface.ResponseWithPayloadCallback() {
        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader, InputStream responsePayloadStream)
                throws GeneralYounityException {
            // Only HTTP 200 yields data. Every other status, including other 2xx codes, is
            // reported as a plain failure without reading the payload.
            switch (responseHeader.getStatusCode()) {
                case HttpURLConnection.HTTP_OK: {
                    DeepMetaDataResponse deepMetaDataResponse = extractDeepMetaDataResponse(responsePayloadStream);
                    // The response maps volume UUIDs to maps of FullMetaData, and only the inner
                    // map's values reach the caller, so its keys are dropped. Example: a reply
                    // holding volumes v1 and v2, with v1 stored, delivers only v1's entries.
                    Map<String, FullMetaData> metaDataMapping = deepMetaDataResponse.deepMetaDataMap.get(volumeUuid);
                    if (metaDataMapping != null) {
                        callback.onGetDeepMetaData(metaDataMapping.values());
                    } else {
                        Logger.e(getClass().getName() + "#onResponseReceived", "Metadata mapping could not be found in response");
                        callback.onDeepMetaDataRetrievalFailed();
                    }
                    break;
                }
                default: {
                    callback.onDeepMetaDataRetrievalFailed();
                }
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return callback;
        }
    };

    private final WebApiInterface webApi = new WebApi();

    @Override
    public void getDeepMetaData(GetDeepMetaDataCallback callback,
                                VariablePathUrlHelper urlHelper,
                                final String volumeUuid,
                                final String[] pathHashesOrUuids)
            throws GeneralYounityException {
        this.callback = callback;
        this.volumeUuid = volumeUuid;
        String deepMetaDataPath = UrlPathBuilder.createDeepMetaDataPath();
        String deepMetaDataUrl = urlHelper.createDeviceUrl(deepMetaDataPath);

        // Builds the POST body on demand as one JSON object keyed by the volume UUID. For volume
        // v1 and ids a and b it yields {"v1":["a","b"]}; an empty id array yields {"v1":[]}.
        RequestPayloadWrapper customRequestPayloadWrapper = new RequestPayloadWrapper() {
            @Override
            public String getJsonPayload() {
                // Stays null if building the JSON throws, so the wrapper then returns a null
                // payload after logging the error.
                String requestBodyJson = null;
                try {
                    JSONArray idArray = new JSONArray();
                    for (String pathHashesOrUuid : pathHashesOrUuids) {
                        idArray.put(pathHashesOrUuid);
                    }

                    JSONObject volumeObject = new JSONObject();
                    volumeObject.put(volumeUuid, idArray);
                    requestBodyJson = volumeObject.toString();
                } catch (JSONException jsonException) {
                    Logger.e(getClass().getName() + "#getJsonPayload", "Error creating deep metadata json", jsonException);
                }

                return requestBodyJson;
            }

            // Supplies neither type adapters nor a root element; the body comes only from
            // getJsonPayload.
            @Override
            public TypeAdapter[] getTypeAdapters() {
                return null;
            }

            @Override
            public Object getRootJsonElement() {
                return null;
            }
        };
        // Sends the POST to the device URL built from urlHelper and the deep-metadata path; the
        // reply is handled by getDeepMetaDataCallback.
        webApi.executeRequest(getDeepMetaDataCallback, deepMetaDataUrl, HttpVerb.POST, customRequestPayloadWrapper);
    }

    /**
     * Reads the whole payload into a string, logs it at debug level and maps it with a fresh Gson
     * instance. Only the IOException from reading is wrapped in GeneralYounityException; Gson
     * parse errors are not caught here.
     */
    private DeepMetaDataResponse extractDeepMetaDataResponse(InputStream responsePayloadStream)
            throws GeneralYounityException {
        Gson gson = new Gson();

        try {
            String json = WebApi.convertStreamToString(responsePayloadStream);
            Logger.d(getClass().getCanonicalName() + "#extractDeepMetaDataResponse",
                    "Json Response: " + json);
            return gson.fromJson(json, DeepMetaDataResponse.class);
        } catch (IOException e) {
            Logger.e(getClass().getCanonicalName() + "#extractDeepMetaDataResponse", "Exception while parsing json.", e);
            throw new GeneralYounityException("IOException encountered", e);
        }
    }
}
