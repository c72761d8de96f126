/*
 * Immutable pair of an HTTP status code and a separate warning code. Both are set once in the
 * constructor and read through getters, and toString prints both.
 */
package net.elbevio.younity.data.net.model;

public class YounityHttpResponseHeader {

    /**
     * The younityWarningCode argument is stored as warningCode and returned by getWarningCode.
     */
    public YounityHttpResponseHeader(int statusCode, int younityWarningCode) {
        this.statusCode = statusCode;
        this.warningCode = younityWarningCode;
    }

    private final int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public int getWarningCode() {
        return warningCode;
    }

    private final int warningCode;

    @Override
    public String toString() {
        return "YounityHttpResponseHeader{" +
                "statusCode=" + statusCode +
                ", warningCode=" + warningCode +
                '}';
    }
}
