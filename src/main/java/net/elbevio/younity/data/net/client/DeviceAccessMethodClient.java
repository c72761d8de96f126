/*
 * Probes whether a target device answers over one particular access method by sending an HTTP HEAD
 * request, then reports ONLINE or OFFLINE. testDeviceAccessMethod stores the caller's callback and
 * the method under test, builds the device URL, and hands testDeviceRoutingInfoApiCallback to
 * WebApi. That handler later reads the stored fields to classify the status code. Only 200 counts
 * as ONLINE; any other status, and a request that throws, is reported as OFFLINE, each paired with
 * the tested method. The stored fields track one probe at a time per instance.
 */
package net.elbevio.younity.data.net.client;

import java.net.HttpURLConnection;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.ApiConstant;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class DeviceAccessMethodClient implements DeviceAccessMethodClientInterface {

    /**
     * Passed back with every result so a caller testing several methods can tell which one
     * answered. It is also named in every log line of the handler.
     */
    private DeviceAccessMethod currentAccessMethodUnderTest;

    private TestDeviceAccessMethodCallback testDeviceAccessMethodCallback;

    private final WebApiInterface.ResponseCallback testDeviceRoutingInfoApiCallback = new WebApiInterface.ResponseCallback() {
        @Override
        public void onResponseReceived(YounityHttpResponseHeader responseHeader) {
            Logger.d(getClass().getName() + "#testDeviceAccessMethod",
                    "current access method / response header :" + currentAccessMethodUnderTest.name() +
                            " / " + responseHeader);
            switch (responseHeader.getStatusCode()) {
                case HttpURLConnection.HTTP_OK: {
                    testDeviceAccessMethodCallback.onTestDeviceAccessMethod(Availability.ONLINE, currentAccessMethodUnderTest);
                    break;
                }
                // The expectation-failed constant from ApiConstant and HTTP 500 both mean the
                // device is unreachable over this method, so they are logged only at debug level.
                case ApiConstant.HTTP_STATUS_CODE_EXPECTATION_FAILED:
                case HttpURLConnection.HTTP_INTERNAL_ERROR: {
                    Logger.d(getClass().getName() + "#onResponseReceived", "responseHeader = " + responseHeader.toString() + " for access method: " + currentAccessMethodUnderTest.name());
                    testDeviceAccessMethodCallback.onTestDeviceAccessMethod(Availability.OFFLINE, currentAccessMethodUnderTest);
                    break;
                }
                // Any other status also counts as OFFLINE, but it is logged as an error because no
                // case covers it.
                default: {
                    Logger.e(getClass().getName() + "#onResponseReceived", "Unhandled http status code: " + responseHeader.getStatusCode() + " for access method: " + currentAccessMethodUnderTest.name());
                    testDeviceAccessMethodCallback.onTestDeviceAccessMethod(Availability.OFFLINE, currentAccessMethodUnderTest);
                }
            }
        }

        @Override
        public PropagatableErrorCallback getUpperLevelErrorCallback() {
            return testDeviceAccessMethodCallback;
        }
    };

    private WebApiInterface webApi = new WebApi();

    @Override
    public void testDeviceAccessMethod(TestDeviceAccessMethodCallback testDeviceAccessMethodCallback,
                                       VariablePathUrlHelper urlHelper,
                                       DeviceAccessMethod accessMethod,
                                       String targetDeviceUuid,
                                       boolean shortenedTimeout) throws GeneralYounityException {

        this.testDeviceAccessMethodCallback = testDeviceAccessMethodCallback;
        this.currentAccessMethodUnderTest = accessMethod;
        // The path combines the access method and the target UUID, and urlHelper turns it into the
        // full device URL.
        String deviceAccessPath = UrlPathBuilder.createDeviceAccessPath(accessMethod,
                targetDeviceUuid);
        String deviceAccessUrl = urlHelper.createDeviceUrl(deviceAccessPath);
        Logger.d(getClass().getName() + "#testDeviceAccessMethod", "url being tested: " + deviceAccessUrl);

        // shortenedTimeout is passed straight to the HEAD request. A GeneralYounityException
        // thrown here is not rethrown; it is logged and reported as OFFLINE, the same result a
        // caller sees for an unreachable device.
        try {
            webApi.executeHeadRequest(testDeviceRoutingInfoApiCallback, deviceAccessUrl, shortenedTimeout);
        } catch (GeneralYounityException yEx) {
            Logger.e(getClass().getName() + "#testDeviceAccessMethod", "Exception encountered with access method: " + accessMethod.name() + " and url: " + deviceAccessUrl, yEx);
            testDeviceAccessMethodCallback.onTestDeviceAccessMethod(Availability.OFFLINE, currentAccessMethodUnderTest);
        }
    }
}
