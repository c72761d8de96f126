/*
 * Declares the request operations of a web API client and the abstract callbacks that receive
 * their results. The executeRequest overloads differ in which callback type gets the response and
 * in whether an AuthInfo and a RequestPayloadWrapper are sent along with the URL and verb. Every
 * callback class follows the same pattern. Its prescreen method passes the response header to
 * GenericWebErrorHandler.screenResponse, together with the callback's upper-level error callback.
 * It calls the subclass's handler only when that screening returns false. A subclass can skip
 * screening by overriding shouldPrescreenResponse to return false.
 */
package net.elbevio.younity.data.net.api;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.error.GenericWebErrorHandler;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface WebApiInterface {
    /**
     * This form hands the callback an HttpsURLConnection instead of a payload stream, so the
     * receiver works with the connection object itself.
     */
    void executeRequest(ConnectionResponseCallback responseCallback, String url, HttpVerb verb, AuthInfo authInfo) throws GeneralYounityException;

    void executeRequest(ResponseCallback responseCallback, String url, HttpVerb verb, AuthInfo authInfo) throws GeneralYounityException;

    void executeRequest(ResponseWithPayloadCallback responseCallback, String url, HttpVerb verb, AuthInfo authInfo) throws GeneralYounityException;

    /**
     * This is the only overload that delivers the full response headers map, and it takes no
     * AuthInfo.
     */
    void executeRequest(ResponseWithPayloadAndHeadersCallback responseCallback, String url, HttpVerb verb) throws GeneralYounityException;

    void executeRequest(ResponseCallback responseCallback, String url, HttpVerb verb, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException;

    void executeRequest(ResponseCallback responseCallback, String url, HttpVerb verb, AuthInfo authInfo, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException;

    void executeRequest(ResponseWithPayloadCallback responseCallback, String url, HttpVerb verb, AuthInfo authInfo, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException;
    void executeRequest(ResponseWithPayloadCallback responseCallback, String url, HttpVerb verb, RequestPayloadWrapper requestPayloadWrapper) throws GeneralYounityException;
    void executeRequest(ResponseWithPayloadCallback responseCallback, String url, HttpVerb verb) throws GeneralYounityException;
    /**
     * Only a ResponseCallback is accepted, since an HTTP HEAD response carries a header but no
     * body; the doNotRedirect flag is handed to the implementation.
     */
    void executeHeadRequest(ResponseCallback responseCallback, String url, boolean doNotRedirect)throws GeneralYounityException;
    abstract class  ResponseWithPayloadAndHeadersCallback{
        public abstract void onResponseReceived(YounityHttpResponseHeader responseHeader, InputStream responesPayloadStream, Map<String, List<String>> headers) throws GeneralYounityException ;

        public void onResponseReceivedPrescreen(YounityHttpResponseHeader responseHeader, InputStream responesPayloadStream, Map<String, List<String>> headers) throws GeneralYounityException {
            if (shouldPrescreenResponse()) {
                // this.getClass().getEnclosingClass() yields the class in which the concrete
                // callback subclass is declared, for example the outer class of an anonymous
                // callback. For a top-level subclass it is null, and that null is passed on to
                // screenResponse.
                boolean handlingOfErrorSucceeded = GenericWebErrorHandler.screenResponse(responseHeader, getUpperLevelErrorCallback(), this.getClass().getEnclosingClass());

                // A true result means screening dealt with the response itself, so
                // onResponseReceived is skipped; on false the response is passed through
                // unchanged.
                if (!handlingOfErrorSucceeded) {
                    onResponseReceived(responseHeader, responesPayloadStream, headers);
                }
            } else {
                onResponseReceived(responseHeader, responesPayloadStream, headers);
            }
        }

        /**
         * The default is to screen. Overriding this to return false lets every response, including
         * ones screenResponse would intercept, reach onResponseReceived directly.
         */
        protected boolean shouldPrescreenResponse() {
            return true;
        }

        /**
         * Supplies the error callback that screenResponse reports to; it is only consulted on the
         * screened path.
         */
        public abstract PropagatableErrorCallback getUpperLevelErrorCallback();
    }
    /**
     * Uses the same screening as the headers variant, but without the headers map; it serves the
     * payload overloads of executeRequest.
     */
    abstract class  ResponseWithPayloadCallback{
        public abstract void onResponseReceived(YounityHttpResponseHeader responseHeader, InputStream responesPayloadStream) throws GeneralYounityException ;

        public void onResponseReceivedPrescreen(YounityHttpResponseHeader responseHeader, InputStream responesPayloadStream) throws GeneralYounityException {
            if (shouldPrescreenResponse()) {
                boolean handlingOfErrorSucceeded = GenericWebErrorHandler.screenResponse(responseHeader, getUpperLevelErrorCallback(), this.getClass().getEnclosingClass());

                if (!handlingOfErrorSucceeded) {
                    onResponseReceived(responseHeader, responesPayloadStream);
                }
            } else {
                onResponseReceived(responseHeader, responesPayloadStream);
            }
        }

        protected boolean shouldPrescreenResponse() {
            return true;
        }

        public abstract PropagatableErrorCallback getUpperLevelErrorCallback();
    }
    /**
     * Receives only the response header and no body stream; its screening logic matches the
     * payload callbacks.
     */
    abstract class ResponseCallback {
        public abstract void onResponseReceived(YounityHttpResponseHeader responseHeader) throws GeneralYounityException ;

        public abstract PropagatableErrorCallback getUpperLevelErrorCallback();

        public void onResponseReceivedPrescreen(YounityHttpResponseHeader responseHeader) throws GeneralYounityException {
            if (shouldPrescreenResponse()) {
                boolean handlingOfErrorSucceeded = GenericWebErrorHandler.screenResponse(responseHeader, getUpperLevelErrorCallback(), this.getClass().getEnclosingClass());

                if (!handlingOfErrorSucceeded) {
                    onResponseReceived(responseHeader);
                }
            } else {
                onResponseReceived(responseHeader);
            }
        }

        protected boolean shouldPrescreenResponse() {
            return true;
        }
    }
    abstract class ConnectionResponseCallback {
        public abstract void onConnectionCreated(YounityHttpResponseHeader responseHeader, HttpsURLConnection connection) throws GeneralYounityException ;

        public abstract PropagatableErrorCallback getUpperLevelErrorCallback();

        public void onConnectionCreatedPrescreen(YounityHttpResponseHeader responseHeader, HttpsURLConnection connection) throws GeneralYounityException {
            if (shouldPrescreenResponse()) {
                // The enclosing class of the concrete subclass is passed here as well, so an
                // anonymous callback reports under its outer class.
                boolean handlingOfErrorSucceeded = GenericWebErrorHandler.screenResponse(responseHeader, getUpperLevelErrorCallback(), this.getClass().getEnclosingClass());

                if (!handlingOfErrorSucceeded) {
                    // The connection reaches onConnectionCreated only after screening returns
                    // false or is switched off; after a true result the callback never sees it.
                    onConnectionCreated(responseHeader, connection);
                }
            } else {
                onConnectionCreated(responseHeader, connection);
            }
        }

        protected boolean shouldPrescreenResponse() {
            return true;
        }
    }
}
