/*
 * A GeneralYounityException subtype with no added state, told apart only by type. Its constructors
 * hand the message and optional parameters to the parent.
 */
package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

public class TokenExpiredException extends GeneralYounityException {

    public TokenExpiredException(String detailMessage) {
        super(detailMessage);
    }

    public TokenExpiredException(String detailMessage, ArrayMap<String, Object> savedParameters) {
        super(detailMessage, savedParameters);
    }
}
