/*
 * Sends HTTPS requests that carry JSON headers and passes the response status to caller-supplied
 * callbacks, in some cases with the body stream, the open connection or the raw header map as
 * well. Each executeRequest overload opens an HttpsURLConnection for the endpoint string and
 * applies defaults through setDefaultRequestParameters, which also adds an Authorization header
 * when AuthInfo is given. It then sets the verb, writes a JSON payload if one is supplied, and
 * reads the status and the numeric Warning header through extractYounityHttpResponseHeader.
 * Finally it invokes the callback and disconnects in a finally block, so anything handed to the
 * callback is only usable until the callback returns. Malformed URL and I/O failures are rethrown
 * as GeneralYounityException carrying an ArrayMap built by bundleWebParameters. executeHeadRequest
 * instead runs a HEAD request on its own AsyncHttpClient and blocks until it completes.
 */
package net.elbevio.younity.data.net.api;

import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpHead;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.callback.HttpConnectCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.error.exception.GeneralYounityException;

/**
 * Holds no instance state, so a single instance can serve the overloads one after another; every
 * request gets its own connection or async server.
 */
public class WebApi implements WebApiInterface {
    /**
     * Used both as the HttpsURLConnection connect timeout and as the HEAD request timeout when the
     * shortened timeout is not requested.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT_MILLIS = 60 * 1000; //60 seconds
    /**
     * HEAD timeout in milliseconds (7.5 seconds), used only when executeHeadRequest is called with
     * useShortenedTimeout set to true.
     */
    public static final int SHORTENED_SPECIAL_CASE_TIMEOUT = 7500;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 60 * 1000; //60 seconds
    /**
     * Keys of the diagnostic map built by bundleWebParameters and attached to every
     * GeneralYounityException thrown here.
     */
    public static final String URL_PARAMETER_BUNDLE_ARG_NAME = "URL_PARAMETER";
    public static final String HTTP_VERB_BUNDLE_ARG_NAME = "HTTP_VERB";
    public static final String JSON_PAYLOAD_BUNDLE_ARG_NAME = "JSON_PAYLOAD";

    /**
     * Calling getResponseCode makes the connection send the request and read the status line, so
     * in the payload overloads this must run after writePayload. When a Warning header is present,
     * its value must parse as a plain integer; for example "3" with status 200 yields a header of
     * (200, 3). A non-numeric value throws NumberFormatException, which the catch blocks below do
     * not handle, so it reaches the caller unwrapped. When the header is absent, the warning code
     * is -1.
     */
    protected YounityHttpResponseHeader extractYounityHttpResponseHeader(HttpsURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        YounityHttpResponseHeader header;

        if(connection.getHeaderFields().containsKey("Warning")) {
            int younityWarningCode = Integer.parseInt(connection.getHeaderField("Warning"));
            header = new YounityHttpResponseHeader(responseCode, younityWarningCode);
        }
        else {
            header = new YounityHttpResponseHeader(responseCode, -1);
        }

        return header;
    }

    protected void writePayload(HttpsURLConnection connection, String encoding, String payload) throws IOException {
        OutputStreamWriter outputStreamWriter = null;
        try {
            // The encoding here should match the charset declared in Content-type by
            // setDefaultRequestParameters; both are UTF-8 on the default path.
            outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), encoding);
            outputStreamWriter.write(payload);
        } finally {
            try {
                if(outputStreamWriter != null) {
                    // Closing the writer flushes it and closes the connection's output stream,
                    // which completes the request body before the response is read. The close runs
                    // even when write throws.
                    outputStreamWriter.close();
                }
            }
            catch(IOException ex) {
                // Only a failure while closing is logged, with the full payload, and then
                // rethrown. The executeRequest overloads turn it into a GeneralYounityException.
                String errorSource = getClass().getCanonicalName() + "#writePayload";
                String errorMessage = "Error writing payload: " + payload;
                Logger.e(errorSource, errorMessage, ex);

                throw ex;
            }
        }
    }

    /**
     * Uses UTF-8 so the body bytes agree with the charset advertised in the Content-type header.
     */
    protected void writePayload(HttpsURLConnection connection, String payload) throws IOException {
        writePayload(connection, "UTF-8", payload);
    }

    /**
     * Must be called before the connection connects, since HttpURLConnection rejects these setters
     * once it is connected. Every overload therefore calls it right after openConnection.
     */
    protected void setDefaultRequestParameters(HttpsURLConnection connection, boolean sendPayload) {
        String encoding = "UTF-8";

        connection.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT_MILLIS);
        connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        // Only true for the overloads that write a JSON body. getOutputStream in writePayload
        // requires doOutput to be enabled.
        connection.setDoOutput(sendPayload);
        // Asks the server for an uncompressed body, so the streams passed to callbacks and read by
        // convertStreamToString are the raw response bytes.
        connection.setRequestProperty("Accept-Encoding", "Identity");
        connection.setRequestProperty ("accept-charset", encoding);
        connection.setRequestProperty("Content-type", "application/json; charset=" + encoding);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Applies the shared defaults, then adds the encoded credentials. UnsupportedEncodingException
     * is an IOException, so the callers report it as "IOException encountered".
     */
    protected void setDefaultRequestParameters(HttpsURLConnection connection, boolean sendPayload, AuthInfo authInfo) throws UnsupportedEncodingException {
        setDefaultRequestParameters(connection, sendPayload);
        connection.setRequestProperty ("Authorization", authInfo.createEncodedAuthHeader());
    }

    /**
     * Decodes the whole stream as UTF-8 by copying it in 1024-char chunks into a StringWriter. For
     * example, a 2500-char body is read as 1024, 1024 and 452 chars before read returns -1. A null
     * stream yields an empty string rather than an exception.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        String retVal;

        if(is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int numRead;
                while ((numRead = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, numRead);
                }
            } finally {
                // The input stream is closed even when decoding fails, so the caller does not need
                // to close it after this call.
                is.close();
            }
            retVal = writer.toString();
        }
        else {
            retVal = "";
        }

        return retVal;
    }

    /**
     * Builds the diagnostic map attached to GeneralYounityException. Null arguments are left out,
     * so the map holds only the keys whose values were known, and the no-payload overloads never
     * include JSON_PAYLOAD.
     */
    private ArrayMap<String, Object> bundleWebParameters(String endpoint, HttpVerb httpVerb, String jsonPayload) {
        ArrayMap<String, Object> bundledWebParameters = new ArrayMap<>();

        if(endpoint != null) {
            bundledWebParameters.put(URL_PARAMETER_BUNDLE_ARG_NAME, endpoint);
        }

        if(httpVerb != null) {
            bundledWebParameters.put(HTTP_VERB_BUNDLE_ARG_NAME, httpVerb);
        }

        if(jsonPayload != null) {
            bundledWebParameters.put(JSON_PAYLOAD_BUNDLE_ARG_NAME, jsonPayload);
        }

        return bundledWebParameters;
    }

    /**
     * Sends a request without a body and reports only the status and warning code. The response
     * body is never read.
     */
    @Override
    public void executeRequest(ResponseCallback responseCallback, String endpoint, HttpVerb httpVerb, AuthInfo authInfo) throws GeneralYounityException {
        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, false, authInfo);

                connection.setRequestMethod(httpVerb.name());

                // This call is what actually sends the request. The callback gets the header while
                // the connection is still open.
                YounityHttpResponseHeader responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                responseCallback.onResponseReceivedPrescreen(responseHeader);
            } finally {
                // Runs after the callback returns and also when any step above throws, so the
                // connection is released on both paths.
                connection.disconnect();
            }
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Unlike the other methods, this one uses AsyncHttpClient on a fresh AsyncServer and blocks
     * the calling thread on the future. The server is stopped in the finally block on both success
     * and failure.
     */
    @Override
    public void executeHeadRequest(ResponseCallback responseCallback, String endpoint, boolean useShortenedTimeout) throws GeneralYounityException {
        AsyncHttpClient httpClient = null;
        AsyncServer server = new AsyncServer();
        httpClient = new AsyncHttpClient(server);
        // Uri.parse does not validate the string, so a bad endpoint shows up later as an
        // ExecutionException from the future rather than as a malformed URL error.
        Uri uri = Uri.parse(endpoint);
        AsyncHttpHead httpHead = new AsyncHttpHead(uri);
        httpHead.addHeader("Cache-Control", "no-cache");

        if(useShortenedTimeout) {
            httpHead.setTimeout(SHORTENED_SPECIAL_CASE_TIMEOUT);
        }
        else {
            // Without the shortened flag, the HEAD request waits up to 60000 ms instead of 7500
            // ms.
            httpHead.setTimeout(WebApi.DEFAULT_CONNECTION_TIMEOUT_MILLIS);
        }

        // The connect callback is left empty because the result is taken from the returned future
        // instead.
        Future<AsyncHttpResponse> futureResponse = httpClient.execute(httpHead, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                // Not used
            }
        });

        try {
            AsyncHttpResponse response = futureResponse.get();
            int responseCode = response.code();
            // The warning code is always -1 here, because no HEAD response headers are inspected.
            YounityHttpResponseHeader responseHeader = new YounityHttpResponseHeader(responseCode, -1);
            Logger.d("Response header: ", responseHeader.toString());
            responseCallback.onResponseReceivedPrescreen(responseHeader);
        } catch (InterruptedException | ExecutionException e) {
            String errorMessage = "InterruptedException or ExecutionException encountered";
            // Interruption and execution failures are both reported with HttpVerb.HEAD and no
            // payload.
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, HttpVerb.HEAD, null);
            throw new GeneralYounityException(errorMessage, e, bundledWebParameters);
        }
        finally {
            if(server != null) {
                server.stop();
            }
        }
    }

    /**
     * Sends an authenticated request with a JSON body and reports only the status and warning
     * code. The order is fixed: defaults and verb first, then the body, then the status read that
     * sends the request.
     */
    @Override
    public void executeRequest(ResponseCallback responseCallback, String endpoint, HttpVerb httpVerb, AuthInfo authInfo, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException {
        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, true, authInfo);

                connection.setRequestMethod(httpVerb.name());

                String jsonPayload = requestPayloadWrapper.getJsonPayload();

                Logger.d("Json payload:", jsonPayload);
                writePayload(connection, jsonPayload);

                YounityHttpResponseHeader responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                responseCallback.onResponseReceivedPrescreen(responseHeader);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            // The payload is fetched from the wrapper again because jsonPayload is scoped inside
            // the inner try block. It is attached so the failing request can be inspected.
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Same flow as the authenticated body overload, but no Authorization header is set.
     */
    @Override
    public void executeRequest(ResponseCallback responseCallback, String endpoint, HttpVerb httpVerb, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException {
        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, true);

                connection.setRequestMethod(httpVerb.name());

                String jsonPayload = requestPayloadWrapper.getJsonPayload();
                Logger.d("Json payload:", jsonPayload);
                writePayload(connection, jsonPayload);

                YounityHttpResponseHeader responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                responseCallback.onResponseReceivedPrescreen(responseHeader);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Passes the response body stream to the callback along with the header. The stream belongs to
     * a connection that is disconnected once the callback returns, so the callback must read it
     * before returning.
     */
    @Override
    public void executeRequest(ResponseWithPayloadCallback responseCallback, String endpoint, HttpVerb httpVerb, AuthInfo authInfo) throws GeneralYounityException {
        InputStream is = null;
        YounityHttpResponseHeader responseHeader = null;

        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, false, authInfo);

                connection.setRequestMethod(httpVerb.name());

                responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                is = connection.getInputStream();
                // Reached only when getInputStream succeeds. An error status can instead raise
                // FileNotFoundException, which is handled below.
                responseCallback.onResponseReceivedPrescreen(responseHeader, is);
            } finally {
                connection.disconnect();
            }
        } catch(FileNotFoundException ex) {
            //Thrown by connection.getInputStream() when the resource is not found

            responseCallback.onResponseReceivedPrescreen(responseHeader, null);
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Hands the live connection to the callback for custom reading, for example of the stream or
     * of headers. Because disconnect follows in the finally block, the callback must finish using
     * the connection before it returns.
     */
    @Override
    public void executeRequest(ConnectionResponseCallback responseCallback, String endpoint, HttpVerb httpVerb, AuthInfo authInfo) throws GeneralYounityException {
        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, false, authInfo);

                connection.setRequestMethod(httpVerb.name());

                YounityHttpResponseHeader responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                responseCallback.onConnectionCreatedPrescreen(responseHeader, connection);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * An unauthenticated request without a body that returns the body stream. The endpoint is
     * included in the log tag so each response can be traced back to its URL.
     */
    @Override
    public void executeRequest(ResponseWithPayloadCallback responseCallback, String endpoint, HttpVerb httpVerb) throws GeneralYounityException {
        YounityHttpResponseHeader responseHeader = null;

        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, false);

                connection.setRequestMethod(httpVerb.name());

                responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header from url: " + endpoint, responseHeader.toString());
                InputStream byteArrayInputStream = connection.getInputStream();
                // As in the other stream overloads, the stream must be consumed inside the
                // callback, before the disconnect in the finally block.
                responseCallback.onResponseReceivedPrescreen(responseHeader, byteArrayInputStream);
            } finally {
                connection.disconnect();
            }
        } catch(FileNotFoundException ex) {
            //Thrown by connection.getInputStream() when the resource is not found

            responseCallback.onResponseReceivedPrescreen(responseHeader, null);
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Like the unauthenticated stream overload, but it also delivers the full response header map.
     * That map includes any Warning header, not just its parsed value.
     */
    @Override
    public void executeRequest(ResponseWithPayloadAndHeadersCallback responseCallback, String endpoint, HttpVerb httpVerb) throws GeneralYounityException {
        YounityHttpResponseHeader responseHeader = null;

        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, false);

                connection.setRequestMethod(httpVerb.name());

                // Reading the header fields already connects and receives the response, so this
                // map and the extracted header describe the same response.
                Map<String, List<String>> headers = connection.getHeaderFields();
                responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header from url: " + endpoint, responseHeader.toString());
                InputStream byteArrayInputStream = connection.getInputStream();
                responseCallback.onResponseReceivedPrescreen(responseHeader, byteArrayInputStream, headers);
            } finally {
                connection.disconnect();
            }
        } catch(FileNotFoundException ex) {
            //Thrown by connection.getInputStream() when the resource is not found

            responseCallback.onResponseReceivedPrescreen(responseHeader, null, null);
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, null);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Authenticated request with a JSON body whose response body is streamed to the callback. This
     * combines the write-then-read order of the body overloads with the FileNotFoundException
     * handling of the stream overloads.
     */
    @Override
    public void executeRequest(ResponseWithPayloadCallback responseCallback, String endpoint, HttpVerb httpVerb, AuthInfo authInfo, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException {
        InputStream is = null;
        YounityHttpResponseHeader responseHeader = null;

        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, true, authInfo);

                connection.setRequestMethod(httpVerb.name());

                String jsonPayload = requestPayloadWrapper.getJsonPayload();

                Logger.d("Json payload:", jsonPayload);
                writePayload(connection, jsonPayload);

                responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                is = connection.getInputStream();
                responseCallback.onResponseReceivedPrescreen(responseHeader, is);
            } finally {
                connection.disconnect();
            }
        } catch(FileNotFoundException ex) {
            //Thrown by connection.getInputStream() when the resource is not found

            responseCallback.onResponseReceivedPrescreen(responseHeader, null);
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            String payload = requestPayloadWrapper.getJsonPayload();
            // The diagnostic map includes the JSON payload, unlike the map from the
            // FileNotFoundException path, which does not throw at all.
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }

    /**
     * Same as the authenticated body-and-stream overload, but without an Authorization header.
     */
    @Override
    public void executeRequest(ResponseWithPayloadCallback responseCallback, String endpoint, HttpVerb httpVerb, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException {
        InputStream is = null;
        YounityHttpResponseHeader responseHeader = null;

        try {
            URL url = new URL(endpoint);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            try {
                setDefaultRequestParameters(connection, true);

                connection.setRequestMethod(httpVerb.name());

                String jsonPayload = requestPayloadWrapper.getJsonPayload();
                Logger.d("Json payload:", jsonPayload);
                writePayload(connection, jsonPayload);

                responseHeader = extractYounityHttpResponseHeader(connection);
                Logger.d("Response header: ", responseHeader.toString());
                is = connection.getInputStream();
                // The callback receives the stream before disconnect, so it has to read the body
                // during this call.
                responseCallback.onResponseReceivedPrescreen(responseHeader, is);
            } finally {
                connection.disconnect();
            }
        } catch(FileNotFoundException ex) {
            //Thrown by connection.getInputStream() when the resource is not found

            responseCallback.onResponseReceivedPrescreen(responseHeader, null);
        } catch (MalformedURLException ex) {
            String errorMessage = "Error encountered due to malformed URL";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        } catch (IOException ex) {
            String errorMessage = "IOException encountered";
            String payload = requestPayloadWrapper.getJsonPayload();
            ArrayMap<String, Object> bundledWebParameters = bundleWebParameters(endpoint, httpVerb, payload);
            throw new GeneralYounityException(errorMessage, ex, bundledWebParameters);
        }
    }
}
