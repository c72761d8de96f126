/*
 * Tests GenericWebErrorHandler.screenResponse on pairs of HTTP status and warning code. For each
 * pair the handler does one of three things: it propagates a MappedUseCaseError through the
 * callback's upper-level linker, it throws an exception, or it returns false to leave the response
 * to the client handler. The instance initializer wires a linker that records the first error of
 * each propagated exception. screen clears that record before each call, so each assertion sees
 * only its own result.
 */
package net.elbevio.younity.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.error.exception.PropagatableErrorCallbackLinker;
import net.elbevio.younity.error.exception.RerouteNeededException;
import net.elbevio.younity.error.exception.TokenExpiredException;
import net.elbevio.younity.error.exception.YounityCallbackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericWebErrorHandlerTest {

    private final List<MappedUseCaseError> propagated = new ArrayList<>();
    /**
     * An empty anonymous subclass is enough; only the linker set below matters.
     */
    private final PropagatableErrorCallback callback = new PropagatableErrorCallback() { };

    {
        callback.setUpperLevelLinker(new PropagatableErrorCallbackLinker() {
            @Override
            public void propagateError(YounityCallbackException exception) {
                // Only the first ErrorInfo of each exception is kept.
                propagated.add(exception.getErrorInfoList().get(0).mappedUseCaseError);
            }
        });
    }

    private boolean screen(int status, int warning) throws Exception {
        propagated.clear();
        // The test class is passed as the caller's class.
        return GenericWebErrorHandler.screenResponse(new YounityHttpResponseHeader(status, warning), callback, getClass());
    }

    private void assertMapped(int status, int warning, MappedUseCaseError expected) throws Exception {
        // true means the handler took the response and propagated an error; the status/warning
        // pair labels any failure.
        assertTrue(status + "/" + warning, screen(status, warning));
        assertEquals(status + "/" + warning, expected, propagated.get(0));
    }

    private void assertThrown(int status, int warning, Class<? extends Exception> expected) {
        try {
            screen(status, warning);
            // fail raises an AssertionError, an Error rather than an Exception, so it escapes the
            // catch below and fails the test.
            fail(status + "/" + warning + " passed the prescreen");
        } catch (Exception e) {
            // The class must match exactly, so a subclass of the expected exception fails.
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void statusThenWarningDecideTheErrorOrTheRetry() throws Exception {
        // The status wins over any warning.
        assertMapped(412, 903, MappedUseCaseError.UPGRADE_REQUIRED);
        // 303 with 902 throws, while 200 with 902 below maps to UNKNOWN_USER, which shows the
        // status is checked before the warning.
        assertThrown(303, 902, RerouteNeededException.class);
        // Warnings are screened at any status, 200 included.
        assertMapped(200, 902, MappedUseCaseError.UNKNOWN_USER);
        assertMapped(403, 907, MappedUseCaseError.DEVICE_REMOVED);
        assertMapped(200, 917, MappedUseCaseError.DEVICE_NOT_AUTHORIZED);
        assertMapped(200, 905, MappedUseCaseError.ACCOUNT_DISABLED);
        assertMapped(200, 919, MappedUseCaseError.UPGRADE_REQUIRED);
        // 401 with 903 throws TokenExpiredException instead of propagating an error.
        assertThrown(401, 903, TokenExpiredException.class);
        assertThrown(200, 901, RerouteNeededException.class);
    }

    @Test
    public void otherResponsesAreLeftToTheClientHandler() throws Exception {
        assertFalse(screen(200, -1));
        // Warnings 931 and 939 are not screened, even with the error statuses 403 and 400.
        assertFalse(screen(403, 931));
        assertFalse(screen(400, 939));
        assertTrue(propagated.isEmpty());
    }
}
