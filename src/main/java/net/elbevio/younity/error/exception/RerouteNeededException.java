/*
 * Adds no state, so callers can catch this case by type. Both constructors pass their arguments
 * straight to the parent.
 */
package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

public class RerouteNeededException extends GeneralYounityException {

    public RerouteNeededException(String detailMessage, ArrayMap<String, Object> savedParameters) {
        super(detailMessage, savedParameters);
    }

    public RerouteNeededException(String detailMessage) {
        super(detailMessage);
    }
}
