/*
 * Checked exception that can carry a map of saved parameters alongside its message and optional
 * cause.
 */
package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

public class GeneralYounityException extends Exception {

    /**
     * Stays null when a constructor without a map is used. Subclasses may fill it, and
     * getSavedParameters returns it as stored.
     */
    protected ArrayMap<String, Object> savedParameters;

    public GeneralYounityException(String detailMessage) {
        super(detailMessage);
    }

    public GeneralYounityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GeneralYounityException(String detailMessage, ArrayMap<String, Object> savedParameters) {
        super(detailMessage);
        getCause();
        this.savedParameters = savedParameters;
    }

    public GeneralYounityException(String detailMessage, Throwable throwable, ArrayMap<String, Object> savedParameters) {
        super(detailMessage, throwable);
        this.savedParameters = savedParameters;
    }

    public ArrayMap<String, Object> getSavedParameters() {
        return savedParameters;
    }
}
