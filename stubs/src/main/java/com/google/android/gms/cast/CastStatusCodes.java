// Stand-in for Cast's CastStatusCodes (play-services-cast; only AndroidX-era lines are served).
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;

    private CastStatusCodes() {
    }

    /**
     * Only SUCCESS gets a name here; Cast names every code.
     */
    public static String getStatusCodeString(int statusCode) {
        return statusCode == SUCCESS ? "SUCCESS" : "status code " + statusCode;
    }
}
