/*
 * Builds a GeneralYounityException from a response header. It saves the status code, the warning
 * code and the source class name under three fixed keys.
 */
package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;

public class GeneralYounityWebException extends GeneralYounityException {

    public GeneralYounityWebException(YounityHttpResponseHeader responseHeader, Class sourceContextClass) {
        super("Unable to process http status code / younity warning code");
        // Created here because the message-only parent constructor leaves the map null.
        this.savedParameters = new ArrayMap<>();
        savedParameters.put("HTTP_STATUS_CODE", responseHeader.getStatusCode());
        savedParameters.put("YOUNITY_WARNING_CODE", responseHeader.getWarningCode());
        savedParameters.put("SOURCE_CONTEXT_CLASS", sourceContextClass.getName());
    }
}
